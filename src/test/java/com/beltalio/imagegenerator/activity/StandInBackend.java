package com.beltalio.imagegenerator.activity;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import aibackend.StandInServer;

/**
 * Base of the screen tests that run against the AI backend stand-in: it listens on a free port
 * while the class runs, with the project's own remote-config values pointed at it.
 */
public abstract class StandInBackend {
    private static HttpServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = StandInServer.start(0);
        String values = new String(Files.readAllBytes(Paths.get("stubs/remote-config.properties")), UTF_8)
                .replace("127.0.0.1:8765", "127.0.0.1:" + server.getAddress().getPort());
        File file = File.createTempFile("remote-config", ".properties");
        Files.write(file.toPath(), values.getBytes(UTF_8));
        System.setProperty(FirebaseRemoteConfig.VALUES_PROPERTY, file.getPath());
    }

    @AfterClass
    public static void stopBackend() {
        server.stop(0);
        System.clearProperty(FirebaseRemoteConfig.VALUES_PROPERTY);
    }

    /** Runs the main looper, 100 ms of app time a step, until done holds (at most 300 steps). */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}

/*
 * Starts one local backend per test class through StandInBackend, with a free generation limit of
 * 3, and stops it after the class. The server sits in a static field so subclasses can build URLs
 * from its port. await lets a test wait for asynchronous screen work by alternating real sleeps
 * with main-looper steps.
 */
package com.beltalio.imagegenerator.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.beltalio.imagegenerator.StandInBackend;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Base of the screen tests that run against the AI backend stand-in while the class runs; a new
 * user has 3 free generations, as with the project's own start.
 */
public abstract class BackendScreenTest {
    protected static HttpServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = StandInBackend.start("free_generation_limit=3\n");
    }

    @AfterClass
    public static void stopBackend() {
        StandInBackend.stop(server);
    }

    /** Runs the main looper, 100 ms of app time a step, until done holds (at most 300 steps). */
    static void await(BooleanSupplier done) throws InterruptedException {
        // The loop ends after 300 steps, about 6 s of real sleep and 30 s of looper time, and
        // returns quietly on timeout, so callers assert the condition themselves afterwards.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            // The real sleep gives the background HTTP threads time to answer before the looper
            // delivers their callbacks.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}

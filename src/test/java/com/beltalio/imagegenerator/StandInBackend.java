package com.beltalio.imagegenerator;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import aibackend.StandInServer;

/** The AI backend stand-in on a free port, and remote-config values that point sd_api_url at it for the app's start. */
public final class StandInBackend {
    private StandInBackend() {
    }

    /** Starts the stand-in; {@code moreValues} are further remote-config lines ("key=value\n"). */
    public static HttpServer start(String moreValues) throws IOException {
        HttpServer server = StandInServer.start(0);
        File values = File.createTempFile("remote-config", ".properties");
        try (FileWriter out = new FileWriter(values)) {
            out.write("sd_api_url=http://127.0.0.1:" + server.getAddress().getPort() + "/sd/\n" + moreValues);
        }
        System.setProperty(FirebaseRemoteConfig.VALUES_PROPERTY, values.getPath());
        return server;
    }

    public static void stop(HttpServer server) {
        server.stop(0);
        System.clearProperty(FirebaseRemoteConfig.VALUES_PROPERTY);
    }
}

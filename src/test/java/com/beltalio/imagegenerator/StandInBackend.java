/*
 * Starts a StandInServer on a free port and writes a temporary properties file whose path is put
 * into the FirebaseRemoteConfig.VALUES_PROPERTY system property, so the app's remote config reads
 * those values. stop undoes both and resets the static language state that runs against the server
 * changed.
 */
package com.beltalio.imagegenerator;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import aibackend.StandInServer;
import app.remote.AppConfig;
import app.remote.LocalizedStrings;

/** The AI backend stand-in on a free port, and remote-config values that point sd_api_url and cdn_base_url at it for the app's start. */
public final class StandInBackend {
    private StandInBackend() {
    }

    /** Starts the stand-in; {@code moreValues} are further remote-config lines ("key=value\n"). */
    public static HttpServer start(String moreValues) throws IOException {
        HttpServer server = StandInServer.start(0);
        File values = File.createTempFile("remote-config", ".properties");
        try (FileWriter out = new FileWriter(values)) {
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            // moreValues is appended unchanged, so each extra line has to end in "\n".
            out.write("sd_api_url=" + base + "sd/\ncdn_base_url=" + base + "\n" + moreValues);
        }
        System.setProperty(FirebaseRemoteConfig.VALUES_PROPERTY, values.getPath());
        return server;
    }

    /** Stops it and forgets the translations and the language that the runs against it loaded and chose. */
    public static void stop(HttpServer server) {
        server.stop(0);
        // Clearing the property keeps later classes from reading values that point at the stopped
        // server.
        System.clearProperty(FirebaseRemoteConfig.VALUES_PROPERTY);
        LocalizedStrings.translations = null;
        AppConfig.currentLanguage = "en";
    }
}

/*
 * Runs on AsyncTask's background thread. It builds a three-field JSON body, writes it in one POST
 * and logs the response code.
 */
package tasks;

import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.remote.AppConfig;

/**
 * Fire-and-forget usage count of a generation: execute(item, module, action) posts the three as
 * JSON to AppConfig.analyticsUrl. Nothing is sent while that URL is unset, and a failure is only
 * logged; no caller waits for the answer.
 */
public class AnalyticsTask extends AsyncTask<String, Void, Void> {

    @Override
    protected Void doInBackground(String... params) {
        if (AppConfig.analyticsUrl == null || AppConfig.analyticsUrl.isEmpty()) {
            return null;
        }
        try {
            JSONObject body = new JSONObject();
            // The params are read by index, so a call with fewer than three throws
            // ArrayIndexOutOfBoundsException, which the catch below logs.
            body.put("item", params[0]);
            body.put("module", params[1]);
            body.put("action", params[2]);
            HttpURLConnection connection = (HttpURLConnection) new URL(AppConfig.analyticsUrl).openConnection();
            connection.setRequestMethod("POST");
            // Without doOutput, HttpURLConnection refuses getOutputStream, so the body could not
            // be written.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // getResponseCode completes the exchange and waits for the server's reply before the
            // connection is closed.
            Log.d("AnalyticsTask", params[1] + " " + params[2] + ": " + connection.getResponseCode());
            connection.disconnect();
        } catch (Exception e) {
            Log.d("AnalyticsTask", "not sent: " + e);
        }
        return null;
    }
}

/*
 * Handles a queue-status reply from a generation request. While the status is "processing", it
 * schedules a QueuePollRunnable after the reported wait time and leaves the dialog open. Any other
 * status is taken as finished: the dialog closes, a download of the image URL starts, and
 * ImageResultActivity opens in ai-image mode.
 */
package app.remote;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.beltalio.imagegenerator.activity.ImageResultActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProcessingResponseListener implements com.android.volley.Response.Listener {
    public final ProgressDialog dialog;
    public final Activity activity;

    public ProcessingResponseListener(ProgressDialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        String response1 = (String) response;
        Activity activity = this.activity;
        try {
            Log.d("SDApiRequest", "onResponse: " + response1);
            JSONObject jsonResponse = new JSONObject(response1);
            String status = jsonResponse.getString("status");
            // Case-insensitive, so "Processing" or "PROCESSING" also wait; a missing status field
            // throws and ends in the catch.
            if (status.equalsIgnoreCase("processing")) {
                long delayInSeconds = jsonResponse.getLong("queue_wait_time");
                // Handler() binds to the calling thread's Looper, and Volley's default queue
                // delivers responses on the main thread, so the poll runs there too. Example:
                // queue_wait_time 5 gives a delay of 5000 ms.
                Handler handler = new Handler();
                QueuePollRunnable queuePollRunnable = new QueuePollRunnable(this, jsonResponse);
                handler.postDelayed(queuePollRunnable, delayInSeconds * 1000L);
            } else {
                dialog.dismiss();
                String imageUrl = jsonResponse.getString("image");

                download.ImageDownloadTask imageDownloadTask = new download.ImageDownloadTask();
                imageDownloadTask.execute(imageUrl);
                Intent intent = new Intent(activity, ImageResultActivity.class);
                intent.putExtra("url", imageUrl);
                intent.putExtra("module", "ai-image");
                ImageResultActivity.resultBitmap = null;
                ImageResultActivity.sourceBitmap = null;
                activity.startActivity(intent);
            }
        } catch (JSONException e) {
            Log.e("SDApiRequest", "onResponse: invalid status response", e);
            // Any missing field, including image on a finished reply, closes the dialog here
            // without navigating.
            dialog.dismiss();
        }
    }
}

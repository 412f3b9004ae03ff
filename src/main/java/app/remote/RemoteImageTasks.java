/*
 * Runs two image jobs against the service at AppConfig.sdApiUrl, each behind a progress dialog
 * that can't be cancelled. fetchImage posts a queue id to "fetch-image", and removeBackground
 * posts a base64 image to "remove-bg". A fetch reply whose status is "processing" schedules a
 * QueueIdRunnable after the server's queue_wait_time and leaves the dialog open. Any other fetch
 * reply closes the dialog, starts a download of the image URL and opens ImageResultActivity. Fetch
 * errors only close the dialog.
 */
package app.remote;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.beltalio.imagegenerator.activity.ImageResultActivity;

import download.ImageDownloadTask;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public final class RemoteImageTasks {

    public final String baseUrl = AppConfig.sdApiUrl;

    public final void fetchImage(Activity activity, long queueId) {
        ProgressDialog progress = new ProgressDialog(activity);

        progress.setMessage(LocalizedStrings.translate("fetching_image"));
        progress.show();
        // The dialog can't be dismissed by the user, so only a listener closes it.
        progress.setCancelable(false);

        // A new RequestQueue is created on each call.
        com.android.volley.RequestQueue requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(activity);
        final JSONObject jsonBody = new JSONObject();
        new JSONObject();

        try {
            jsonBody.put("response_id", queueId);
        } catch (JSONException e) {
        }
        final String requestBody = jsonBody.toString();

        // Construct the request
        FetchImageRequest jsonRequest = new FetchImageRequest(
                baseUrl + "fetch-image",
                new FetchImageListener(progress, activity),
                new FetchImageErrorListener(progress),
                requestBody
        );

        // 10-second timeout and no retries, so one failed poll goes straight to
        // FetchImageErrorListener, which closes the dialog.
        jsonRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(10000, 0, 1f));

        requestQueue.add(jsonRequest);
    }

    public final void removeBackground(androidx.appcompat.app.AppCompatActivity activity, String base64Str) {
        ProgressDialog progress = new ProgressDialog(activity);

        progress.setMessage(LocalizedStrings.translate("removing_background"));
        progress.show();
        progress.setCancelable(false);

        com.android.volley.RequestQueue requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(activity);
        final JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("base64image", base64Str);
        } catch (JSONException e) {
        }
        final String requestBody = jsonBody.toString();

        // Construct the request
        ApiJsonRequest jsonRequest = new ApiJsonRequest(
                baseUrl + "remove-bg",
                new EditImageSuccessListener(progress, activity),
                new DialogDismissErrorListener(progress),
                requestBody
        );

        // Same timeout but one retry, so a background removal can be sent twice before the error
        // listener runs.
        jsonRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(10000, 1, 1f));

        requestQueue.add(jsonRequest);
    }

    /**
     * Ends a fetch on any Volley error by logging it and closing the dialog; nothing is reported
     * to the activity.
     */
    public static final class FetchImageErrorListener implements com.android.volley.Response.ErrorListener {
        public final ProgressDialog dialog;

        public FetchImageErrorListener(ProgressDialog progressDialog) {
            dialog = progressDialog;
        }

        @Override
        public final void onErrorResponse(com.android.volley.VolleyError error) {
            Log.d("SDApiRequest", "onErrorResponse: " + error);
            dialog.dismiss();
        }
    }

    /**
     * A non-static inner class, so each instance keeps a reference to the RemoteImageTasks that
     * created it.
     */
    public final class FetchImageListener implements com.android.volley.Response.Listener {

        public final Activity activity;
        public final ProgressDialog dialog;
        /** The tasks that fetch again while the result is still queued. */
        public final RemoteImageTasks owner = RemoteImageTasks.this;

        public FetchImageListener(ProgressDialog progressDialog, Activity activity2) {
            dialog = progressDialog;
            activity = activity2;
        }

        @Override
        public final void onResponse(Object o) {
            String response = (String) o;
            Log.d("SDApiRequest", "onResponse: " + response);
            try {
                Log.d("SDApiRequest", "onResponse: " + response);
                JSONObject jsonObject = new JSONObject(response);
                // Example: {"status":"processing","queue_wait_time":4} posts the runnable 4000 ms
                // later and returns with the dialog still showing. Any other status is treated as
                // finished.
                if (jsonObject.getString("status").equalsIgnoreCase("processing")) {
                    long waitSeconds = jsonObject.getLong("queue_wait_time");
                    // Volley delivers responses on the main thread, so the Handler with no
                    // arguments posts back onto that thread.
                    new Handler().postDelayed(new QueueIdRunnable(this, jsonObject), waitSeconds * 1000L);
                    return;
                }
                dialog.dismiss();
                String string = jsonObject.getString("image");

                ImageDownloadTask imageDownloadTask = new ImageDownloadTask();
                imageDownloadTask.execute(new String[]{string});

                Intent intent = new Intent(activity, ImageResultActivity.class);
                intent.putExtra("url", string);
                intent.putExtra("module", "ai-image");
                // Both static bitmaps are cleared so the result screen starts without ones left
                // from an earlier result.
                ImageResultActivity.resultBitmap = null;
                ImageResultActivity.sourceBitmap = null;
                activity.startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
                dialog.dismiss();
            }
        }
    }

    /**
     * A POST that sends the queue-id JSON as UTF-8 with only the api-key header; no App Check
     * token is added.
     */
    public static final class FetchImageRequest extends com.android.volley.toolbox.StringRequest {

        public final String body;

        public FetchImageRequest(String url, FetchImageListener listener, FetchImageErrorListener errorListener, String body2) {
            super(1, url, listener, errorListener);
            this.body = body2;
        }

        @Override
        public final byte[] getBody() throws com.android.volley.AuthFailureError {
            try {
                return body.getBytes("utf-8");
            } catch (UnsupportedEncodingException e) {
                return null;
            }
        }

        @Override
        public final String getBodyContentType() {
            return "application/json; charset=utf-8";
        }

        @Override
        public final Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("api-key", AppConfig.sdApiKey);
            return hashMap;
        }
    }

}

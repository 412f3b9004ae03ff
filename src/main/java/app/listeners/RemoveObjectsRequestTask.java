/*
 * When run, sends the activity's current bitmap and a mask bitmap to the remove-objects service:
 * both are base64-encoded into a JSON body and posted as a Volley request through the session
 * manager's queue, with results routed to success and error listeners bound to the activity.
 */
package app.listeners;

import android.graphics.Bitmap;

import com.beltalio.imagegenerator.activity.RemoveObjectsActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.remote.AiProcessor;
import app.remote.AppConfig;
import app.remote.RemoveObjectsErrorListener;
import app.remote.RemoveObjectsRequest;
import app.remote.RemoveObjectsSuccessListener;

public final class RemoveObjectsRequestTask implements Runnable {
    public final RemoveObjectsActivity activity;
    public final Bitmap bitmap;

    @Override
    public final void run() {
        // Encoding happens inside run, so it reads currentBitmap as it is when the task runs, not
        // when it was built.
        String b64Image = AppConfig.encodeBitmapToBase64(this.activity.currentBitmap);
        String encodeBitmapToBase64 = AppConfig.encodeBitmapToBase64(this.bitmap);
        AiProcessor aiProcessor = this.activity.sessionManager;
        aiProcessor.getClass();
        JSONObject jSONObject = new JSONObject();
        new JSONObject();
        try {
            // If put throws JSONException, it is caught and ignored, and the body keeps whatever
            // fields were already put.
            jSONObject.put("input_image", b64Image);
            jSONObject.put("mask_image", encodeBitmapToBase64);
        } catch (JSONException unused) {
        }
        String body = jSONObject.toString();
        RemoveObjectsRequest removeObjectsRequest = new RemoveObjectsRequest(aiProcessor, AppConfig.removeObjectsApiUrl, new RemoveObjectsSuccessListener(this.activity), new RemoveObjectsErrorListener(this.activity), body);
        // Volley policy: 60 s timeout, no retries, backoff multiplier 1.
        removeObjectsRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(60000, 0, 1f));
        removeObjectsRequest.setTag("SDApiRequest");
        aiProcessor.requestQueue.add(removeObjectsRequest);
    }

    public RemoveObjectsRequestTask(RemoveObjectsActivity removeObjectsActivity, Bitmap bitmap2) {
        this.activity = removeObjectsActivity;
        this.bitmap = bitmap2;
    }
}

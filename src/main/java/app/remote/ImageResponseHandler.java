/*
 * Volley success listener that reads the "image" string from a JSON response and hands it to
 * OnRetryListener.onSuccess.
 */
package app.remote;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import callbacks.OnRetryListener;

public final class ImageResponseHandler implements Response.Listener<String> {
    public final OnRetryListener callback;

    public ImageResponseHandler(OnRetryListener aiProcessingActivity) {
        this.callback = aiProcessingActivity;
    }

    @Override
    public void onResponse(String response) {
        OnRetryListener sdCallback = callback;
        Log.d("SDApiRequest", "onResponse: " + response);
        try {
            JSONObject json = new JSONObject(response);
            // A missing key or a malformed body throws JSONException and is reported as onFailure,
            // so each response leads to exactly one callback.
            String str = json.getString("image");
            sdCallback.onSuccess(str);
        } catch (JSONException e) {
            e.printStackTrace();
            sdCallback.onFailure();
        }
    }
}

/*
 * Handles a generation reply for any OnRetryListener. The text is parsed as a JSON object and its
 * "image" string goes to onSuccess. A body that isn't a JSON object, or that lacks "image", calls
 * onFailure.
 */
package app.remote;

import android.util.Log;

import callbacks.OnRetryListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class GenerateResponseListener implements com.android.volley.Response.Listener {

    public final OnRetryListener listener;

    public GenerateResponseListener(OnRetryListener onRetryListener) {
        this.listener = onRetryListener;
    }

    @Override
    public final void onResponse(Object o) {
        String response = (String) o;
        final OnRetryListener listener = this.listener;
        Log.d("SDApiRequest", "onResponse: " + response);
        try {
            Log.d("SDApiRequest", "onResponse: " + response);
            String image = new JSONObject(response).getString("image");
            listener.onSuccess(image);
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onFailure();
        }
    }
}

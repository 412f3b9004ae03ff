/*
 * Handles a reply that carries an "images" array, passing only its first entry to onSuccess as a
 * String. A body that isn't JSON, a missing array or an empty array raises JSONException, and
 * onFailure is called instead.
 */
package app.remote;

import android.util.Log;

import callbacks.OnRetryListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MultiImageResponseListener implements com.android.volley.Response.Listener {

    public final OnRetryListener listener;

    public MultiImageResponseListener(OnRetryListener onRetryListener) {
        this.listener = onRetryListener;
    }

    @Override
    public final void onResponse(Object o) {
        String response = (String) o;
        final OnRetryListener listener = this.listener;
        try {
            Log.d("SDApiRequest", "onResponse: " + response);
            JSONArray images = new JSONObject(response).getJSONArray("images");
            // Just use first image URL
            listener.onSuccess((String) images.get(0));
        } catch (JSONException e) {
            listener.onFailure();
        }
    }

}

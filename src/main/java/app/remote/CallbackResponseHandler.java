/*
 * Volley success listener that parses the response as JSON and passes its "image" string to
 * OnRetryListener.onSuccess.
 */
package app.remote;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import callbacks.OnRetryListener;

public final class CallbackResponseHandler implements Response.Listener<String> {
    public final OnRetryListener callback;

    public CallbackResponseHandler(OnRetryListener callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        OnRetryListener sdCallback = callback;
        Log.d("SDApiRequest", "onResponse: " + response);
        try {
            JSONObject json = new JSONObject(response);
            // A body that is not JSON, or one without an "image" key, throws JSONException and
            // becomes onFailure, so the listener gets exactly one of the two callbacks.
            String str = json.getString("image");
            sdCallback.onSuccess(str);
        } catch (JSONException e) {
            e.printStackTrace();
            sdCallback.onFailure();
        }
    }
}

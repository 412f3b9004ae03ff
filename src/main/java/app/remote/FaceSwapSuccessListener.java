/*
 * Reads the "image" field of a face-swap reply and passes it to onSuccess. A reply that is not
 * JSON or lacks that field becomes onFailure, so each reply yields one of the two calls.
 */
package app.remote;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public final class FaceSwapSuccessListener implements com.android.volley.Response.Listener {
    public final callbacks.OnRetryListener callback;

    public FaceSwapSuccessListener(callbacks.OnRetryListener callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        String data = (String) response;
        callbacks.OnRetryListener callback = this.callback;
        try {
            Log.d("SDApiRequest", "onResponse: " + data);
            JSONObject object = new JSONObject(data);
            String image = object.getString("image");
            callback.onSuccess(image);
        } catch (JSONException e) {
            callback.onFailure();
        }
    }
}

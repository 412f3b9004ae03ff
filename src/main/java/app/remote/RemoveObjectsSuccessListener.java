/*
 * Hands the reply's "image" URL to RemoveObjectsActivity through onSuccess. A reply that is not
 * JSON or lacks that field prints the stack trace and calls onFailure instead.
 */
package app.remote;

import android.util.Log;

import com.beltalio.imagegenerator.activity.RemoveObjectsActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class RemoveObjectsSuccessListener implements com.android.volley.Response.Listener {
    public final callbacks.OnRetryListener callback;

    public RemoveObjectsSuccessListener(RemoveObjectsActivity activity) {
        this.callback = activity;
    }

    @Override
    public void onResponse(Object response) {
        String data = (String) response;
        try {
            Log.d("SDApiRequest", "onResponse: " + data);
            JSONObject object = new JSONObject(data);
            String imageUrl = object.getString("image");
            this.callback.onSuccess(imageUrl);
        } catch (JSONException e) {
            e.printStackTrace();
            this.callback.onFailure();
        }
    }
}

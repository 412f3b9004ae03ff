/*
 * Handles a successful generation reply. It parses the text as a JSON object, reads its "image"
 * string and passes it to the activity's onSuccess. A body that isn't a JSON object, or that lacks
 * "image", calls onFailure instead.
 */
package app.remote;

import android.util.Log;

import callbacks.OnRetryListener;
import com.beltalio.imagegenerator.activity.AiProcessingActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiSuccessListener implements com.android.volley.Response.Listener {

    public final OnRetryListener listener;

    public ApiSuccessListener(AiProcessingActivity activity){
        this.listener = activity;
    }

    @Override
    public final void onResponse(Object o) {
        String response = (String) o;
        OnRetryListener listener = this.listener;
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

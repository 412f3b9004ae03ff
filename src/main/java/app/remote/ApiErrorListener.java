/*
 * Passes any Volley request failure to the processing screen. It logs the error under the
 * "SDApiRequest" tag, then calls onFailure on the activity, which it holds as an OnRetryListener.
 */
package app.remote;

import android.util.Log;

import callbacks.OnRetryListener;
import com.beltalio.imagegenerator.activity.AiProcessingActivity;

public final class ApiErrorListener implements com.android.volley.Response.ErrorListener {

    public final OnRetryListener listener;

    public ApiErrorListener(AiProcessingActivity activity) {
        this.listener = activity;
    }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {
        Log.d("SDApiRequest", "onErrorResponse: " + error);
        listener.onFailure();
    }
}

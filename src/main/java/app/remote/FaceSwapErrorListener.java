/*
 * Turns any Volley failure of a face-swap request, such as a timeout or an HTTP error status, into
 * an onFailure call that carries no detail.
 */
package app.remote;

import android.util.Log;

public final class FaceSwapErrorListener implements com.android.volley.Response.ErrorListener {
    public final callbacks.OnRetryListener callback;

    public FaceSwapErrorListener(callbacks.OnRetryListener callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        Log.d("SDApiRequest", "onErrorResponse: " + error);
        this.callback.onFailure();
    }
}

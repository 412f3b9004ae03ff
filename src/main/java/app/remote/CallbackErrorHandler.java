/*
 * Volley error listener that logs the VolleyError and reports failure to its OnRetryListener; it
 * does no retry or status check of its own.
 */
package app.remote;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import callbacks.OnRetryListener;

public final class CallbackErrorHandler implements Response.ErrorListener {

    public final OnRetryListener callback;

    public CallbackErrorHandler(OnRetryListener callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        OnRetryListener sdCallback = callback;
        Log.d("SDApiRequest", "onErrorResponse: " + error);
        sdCallback.onFailure();
    }
}

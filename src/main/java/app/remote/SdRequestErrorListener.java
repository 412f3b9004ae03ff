/*
 * A Volley error callback that logs the error and calls OnRetryListener.onFailure. No error detail
 * is passed on, so the callback learns only that the request failed.
 */
package app.remote;

import android.util.Log;

import callbacks.OnRetryListener;

public final class SdRequestErrorListener implements com.android.volley.Response.ErrorListener {

    public final OnRetryListener callback;


    public SdRequestErrorListener(OnRetryListener callback) {
        this.callback = callback;
    }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {
        Log.d("SDApiRequest","onErrorResponse: " + error);
        callback.onFailure();
    }
}

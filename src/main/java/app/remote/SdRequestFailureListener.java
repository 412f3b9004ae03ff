/*
 * Behaves exactly like SdRequestErrorListener: it logs the error and calls onFailure with no
 * detail. JsonPostRequest's constructor accepts only SdRequestErrorListener, not this type.
 */
package app.remote;

import android.util.Log;

import callbacks.OnRetryListener;

public final class SdRequestFailureListener implements com.android.volley.Response.ErrorListener {

    public final OnRetryListener callback;


    public SdRequestFailureListener(OnRetryListener callback) {
        this.callback = callback;
    }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {
        Log.d("SDApiRequest","onErrorResponse: " + error);
        callback.onFailure();
    }
}

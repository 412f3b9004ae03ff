package app.remote;

import android.util.Log;

import callbacks.OnRetryListener;

/**
 * Logs the request error, then reports it through callback.onFailure. callback must be non-null.
 */
public final class SdRequestErrorListener implements z3.p_2.a_2 {

    public final OnRetryListener callback;


    public SdRequestErrorListener(OnRetryListener callback) {
        this.callback = callback;
    }

    @Override
    public final void a(z3.t error) {
        Log.d("SDApiRequest","onErrorResponse: " + error);
        callback.onFailure();
    }
}

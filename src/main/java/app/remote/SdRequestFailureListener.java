package app.remote;

import android.util.Log;

import callbacks.OnRetryListener;

/**
 * Logs the error and forwards it to callback.onFailure. A null callback throws here.
 */
public final class SdRequestFailureListener implements z3.p_2.a_2 {

    public final OnRetryListener callback;


    public SdRequestFailureListener(OnRetryListener callback) {
        this.callback = callback;
    }

    @Override
    public final void a(z3.t error) {
        Log.d("SDApiRequest","onErrorResponse: " + error);
        callback.onFailure();
    }
}

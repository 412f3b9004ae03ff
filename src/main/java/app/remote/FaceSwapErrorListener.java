package app.remote;

import android.util.Log;

/**
 * Maps any network error to onFailure; the error details are only logged.
 */
public final class FaceSwapErrorListener implements z3.p_2.a_2 {
    public final callbacks.OnRetryListener callback;

    public FaceSwapErrorListener(callbacks.OnRetryListener callback) {
        this.callback = callback;
    }

    @Override
    public void a(z3.t error) {
        Log.d("SDApiRequest", "onErrorResponse: " + error);
        this.callback.onFailure();
    }
}

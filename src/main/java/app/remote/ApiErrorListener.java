package app.remote;

import android.util.Log;

import callbacks.OnRetryListener;
import com.beltalio.imagegenerator.activity.AiProcessingActivity;

public final class ApiErrorListener implements z3.p_2.a_2 {

    public final OnRetryListener listener;

    public ApiErrorListener(AiProcessingActivity activity) {
        this.listener = activity;
    }

    /**
     * Every error, whatever its cause, is logged and reported as onFailure. Nothing retries here.
     */
    @Override
    public final void a(z3.t error) {
        Log.d("SDApiRequest", "onErrorResponse: " + error);
        listener.onFailure();
    }
}

package app.remote;

import android.app.ProgressDialog;
import android.util.Log;

/**
 * On error it only closes the dialog; the caller gets no other signal.
 */
public final class ProgressErrorListener implements z3.p_2.a_2 {
    public final ProgressDialog dialog;

    public ProgressErrorListener(ProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void a(z3.t error) {
        Log.d("SDApiRequest", "onErrorResponse: " + error);
        dialog.dismiss();
    }
}

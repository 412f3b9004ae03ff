package app.remote;

import android.app.ProgressDialog;
import android.util.Log;

public final class RemoveBgErrorListener implements z3.p_2.a_2 {

    public final ProgressDialog dialog;

    public RemoveBgErrorListener(ProgressDialog progressDialog) {
        this.dialog = progressDialog;
    }

    /**
     * Logs the error and closes the dialog. The user gets no other sign of the failure.
     */
    @Override
    public final void a(z3.t error) {
        Log.d("SDApiRequest", "onErrorResponse: " + error);
        dialog.dismiss();
    }
}

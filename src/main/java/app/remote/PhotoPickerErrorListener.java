package app.remote;

import android.app.ProgressDialog;
import android.util.Log;

/**
 * On error it only closes the dialog; nothing else is notified.
 */
public final class PhotoPickerErrorListener implements z3.p_2.a_2 {
    public final ProgressDialog dialog;

    public PhotoPickerErrorListener(ProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void a(z3.t error) {
        Log.d("SDApiRequest", "onErrorResponse: " + error);
        dialog.dismiss();
    }
}

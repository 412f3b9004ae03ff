/*
 * Logs a failed photo-picker request and closes its progress dialog. No callback or navigation
 * follows, so the picker stays open.
 */
package app.remote;

import android.app.ProgressDialog;
import android.util.Log;

public final class PhotoPickerErrorListener implements com.android.volley.Response.ErrorListener {
    public final ProgressDialog dialog;

    public PhotoPickerErrorListener(ProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        Log.d("SDApiRequest", "onErrorResponse: " + error);
        dialog.dismiss();
    }
}

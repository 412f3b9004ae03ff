/*
 * Logs a failed queue-status request and closes its progress dialog; no other screen or callback
 * learns of the failure.
 */
package app.remote;

import android.app.ProgressDialog;
import android.util.Log;

public final class ProgressErrorListener implements com.android.volley.Response.ErrorListener {
    public final ProgressDialog dialog;

    public ProgressErrorListener(ProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        Log.d("SDApiRequest", "onErrorResponse: " + error);
        dialog.dismiss();
    }
}

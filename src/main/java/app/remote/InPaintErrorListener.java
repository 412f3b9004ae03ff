/*
 * On any in-paint request failure, logs the error and closes the progress dialog; nothing else is
 * notified, so the screen stays where it was.
 */
package app.remote;

import android.app.ProgressDialog;
import android.util.Log;

public final class InPaintErrorListener implements com.android.volley.Response.ErrorListener {
    public final ProgressDialog dialog;

    public InPaintErrorListener(ProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        Log.d("SDApiRequest", "onErrorResponse: " + error);
        dialog.dismiss();
    }
}

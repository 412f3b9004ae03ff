/*
 * Volley error listener that logs the error and closes the progress dialog, with no other report
 * to the user. ApiJsonRequest takes it as its error listener.
 */
package app.remote;

import android.app.ProgressDialog;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class DialogDismissErrorListener implements Response.ErrorListener {
    public final ProgressDialog dialog;
    public DialogDismissErrorListener(ProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d("SDApiRequest", "onErrorResponse: "+error);
        dialog.dismiss();
    }
}

/*
 * Volley error listener that logs the error and closes the progress dialog; ProgressJsonRequest
 * uses it as its error listener.
 */
package app.remote;

import android.app.ProgressDialog;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ProgressDialogErrorListener implements Response.ErrorListener {
    public final ProgressDialog dialog;
    public ProgressDialogErrorListener(ProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d("SDApiRequest", "onErrorResponse: "+error);
        dialog.dismiss();
    }
}

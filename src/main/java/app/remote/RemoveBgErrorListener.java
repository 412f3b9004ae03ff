/*
 * Handles any Volley failure of a background-removal request by logging it under "SDApiRequest"
 * and closing the progress dialog it was given.
 */
package app.remote;

import android.app.ProgressDialog;
import android.util.Log;

public final class RemoveBgErrorListener implements com.android.volley.Response.ErrorListener {

    public final ProgressDialog dialog;

    public RemoveBgErrorListener(ProgressDialog progressDialog) {
        this.dialog = progressDialog;
    }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {
        Log.d("SDApiRequest", "onErrorResponse: " + error);
        dialog.dismiss();
    }
}

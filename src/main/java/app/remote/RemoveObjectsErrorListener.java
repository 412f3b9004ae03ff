/*
 * Reports any failed remove-objects request to RemoveObjectsActivity through the OnRetryListener
 * it implements, which is required for the constructor's assignment to compile.
 */
package app.remote;

import android.util.Log;

import com.beltalio.imagegenerator.activity.RemoveObjectsActivity;

public final class RemoveObjectsErrorListener implements com.android.volley.Response.ErrorListener {
    public final callbacks.OnRetryListener callback;

    public RemoveObjectsErrorListener(RemoveObjectsActivity activity) {
        this.callback = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        Log.d("SDApiRequest", "onErrorResponse: " + error);
        this.callback.onFailure();
    }
}

/*
 * Volley error listener that logs the VolleyError and calls onFailure on the OnRetryListener it
 * was given. It pairs with ImageResponseHandler in AppCheckApiRequest.
 */
package app.remote;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import callbacks.OnRetryListener;

public final class ImageErrorHandler implements Response.ErrorListener {

    public final OnRetryListener callback;

    public ImageErrorHandler(OnRetryListener aiProcessingActivity) {
        this.callback = aiProcessingActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        OnRetryListener sdCallback = callback;
        Log.d("SDApiRequest", "onErrorResponse: " + error);
        sdCallback.onFailure();
    }
}

/*
 * Turns a background-removal reply into a result screen. It parses the JSON, closes the progress
 * dialog and opens ImageResultActivity, passing the returned "image" value as the url extra and
 * "faceswap" as the module. A reply that fails to parse closes the dialog and opens nothing.
 */
package app.remote;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;

import com.beltalio.imagegenerator.activity.ImageResultActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class RemoveBgResponseListener implements com.android.volley.Response.Listener {

    public final ProgressDialog dialog;
    public final Activity activity;

    public RemoveBgResponseListener(ProgressDialog progressDialog, Activity activity1) {
        dialog = progressDialog;
        activity = activity1;
    }

    @Override
    public final void onResponse(Object o) {
        String response = (String) o;
        Activity activity2 = this.activity;
        try {
            Log.d("SDApiRequest", "onResponse: " + response);
            JSONObject jsonObject = new JSONObject(response);
            // The dialog closes once the body parses as JSON, or in the catch below when it
            // does not. If "image" is then missing, no activity starts.
            dialog.dismiss();
            String string = jsonObject.getString("image");
            Intent intent = new Intent(activity2, ImageResultActivity.class);
            intent.putExtra("url", string);
            intent.putExtra("module", "faceswap");
            // The result screen's static bitmaps are cleared before launch, so it starts from the
            // url extra alone.
            ImageResultActivity.resultBitmap = null;
            ImageResultActivity.sourceBitmap = null;
            activity2.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
            dialog.dismiss();
        }
    }
}

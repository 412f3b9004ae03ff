/*
 * Handles a photo-picker reply by closing the progress dialog and opening EditImageActivity with
 * the reply's "image" value as the url extra.
 */
package app.remote;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;

import com.beltalio.imagegenerator.activity.EditImageActivity;
import com.beltalio.imagegenerator.features.featuresfoto.picker.PhotoPickerActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class PhotoPickerSuccessListener implements com.android.volley.Response.Listener {
    public final ProgressDialog dialog;
    public final Activity activity;

    public PhotoPickerSuccessListener(ProgressDialog dialog, PhotoPickerActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        String data = (String) response;
        Activity activity = this.activity;
        Log.d("SDApiRequest", "onResponse: " + data);
        try {
            // Closed before parsing, so it also closes for a reply that is not JSON or lacks
            // "image". In that case no screen opens and only a stack trace is printed.
            dialog.dismiss();
            Log.d("SDApiRequest", "onResponse: " + data);
            JSONObject object = new JSONObject(data);
            String image = object.getString("image");
            Intent intent = new Intent(activity, EditImageActivity.class);
            intent.putExtra("url", image);
            activity.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Handles an in-paint reply by closing the progress dialog. When the reply carries an "image" URL,
 * it also opens ImageResultActivity in REMOVE_OBJECTS mode, carrying over the selected photos from
 * the current screen.
 */
package app.remote;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;

import com.beltalio.imagegenerator.activity.ImageResultActivity;
import com.beltalio.imagegenerator.activity.InPaintActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class InPaintSuccessListener implements com.android.volley.Response.Listener {
    public final ProgressDialog dialog;
    public final Activity activity;

    public InPaintSuccessListener(ProgressDialog dialog, InPaintActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        String response1 = (String) response;
        Activity activity = this.activity;
        try {
            Log.d("SDApiRequest", "onResponse: " + response1);
            JSONObject jsonResponse = new JSONObject(response1);
            // Runs only after the body parses as JSON; a non-JSON reply closes the dialog in the catch below.
            // A missing "image" key closes the dialog without navigating.
            dialog.dismiss();
            String imageUrl = jsonResponse.getString("image");
            Intent intent = new Intent(activity, ImageResultActivity.class);
            intent.putExtra("url", imageUrl);
            intent.putExtra("module", "REMOVE_OBJECTS");
            // Copies SELECTED_PHOTOS from the intent that launched the in-paint screen, so the
            // result screen receives the same selection; a missing extra passes null.
            intent.putExtra("SELECTED_PHOTOS", activity.getIntent().getStringExtra("SELECTED_PHOTOS"));
            // Both static bitmap fields of ImageResultActivity are cleared before it starts, so
            // bitmaps left from an earlier result are dropped.
            ImageResultActivity.resultBitmap = null;
            ImageResultActivity.sourceBitmap = null;
            activity.startActivity(intent);
        } catch (JSONException e) {
            dialog.dismiss();
            e.printStackTrace();
        }
    }
}

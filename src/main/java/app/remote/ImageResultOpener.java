/*
 * Volley success listener that parses the JSON response, closes the progress dialog and opens
 * ImageResultActivity with the "image" string as its "url" extra and "toonify" as its "module"
 * extra. A body that is not JSON, or one without an "image" key, closes the dialog and shows a
 * localized "went_wrong" toast instead.
 */
package app.remote;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.beltalio.imagegenerator.activity.ImageResultActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class ImageResultOpener implements Response.Listener<String> {
    public final ProgressDialog dialog;
    public final Activity activity;

    public ImageResultOpener(ProgressDialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            Log.d("SDApiRequest", "onResponse: " + response);
            JSONObject json = new JSONObject(response);
            // The dialog is closed before the "image" lookup, so a missing key reaches the catch
            // with the dialog already closed, and it is closed there again.
            dialog.dismiss();
            String body = json.getString("image");
            Intent intent = new Intent(activity, ImageResultActivity.class);
            intent.putExtra("url",body);
            intent.putExtra("module", "toonify");
            // Both static bitmaps are cleared before launch, so no bitmap from an earlier result
            // is carried over through these fields.
            ImageResultActivity.resultBitmap = null;
            ImageResultActivity.sourceBitmap = null;
            activity.startActivity(intent);
        } catch (JSONException e) {
            // Invalid JSON prints the stack trace, closes the dialog and tells the user.
            e.printStackTrace();
            dialog.dismiss();
            Toast.makeText(activity, LocalizedStrings.translate("went_wrong"), Toast.LENGTH_SHORT).show();
        }
    }
}

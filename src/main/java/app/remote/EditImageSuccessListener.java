/*
 * Handles a successful edit-image reply by closing the progress dialog and opening
 * EditImageActivity with the "output" value as the url extra.
 */
package app.remote;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;

import com.beltalio.imagegenerator.activity.EditImageActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class EditImageSuccessListener implements com.android.volley.Response.Listener {
    public final ProgressDialog dialog;
    public final Activity activity;

    public EditImageSuccessListener(ProgressDialog dialog, androidx.appcompat.app.AppCompatActivity host) {
        this.dialog = dialog;
        this.activity = host;
    }

    @Override
    public void onResponse(Object response) {
        String data = (String) response;
        Activity activity = this.activity;
        Log.d("SDApiRequest", "onResponse: " + data);
        try {
            // Dismissed before parsing, so the dialog closes even when the reply is not JSON or
            // lacks "output". In those cases no screen opens and only a stack trace is printed.
            dialog.dismiss();
            Log.d("SDApiRequest", "onResponse: " + data);
            JSONObject object = new JSONObject(data);
            String output = object.getString("output");
            Intent intent = new Intent(activity, EditImageActivity.class);
            intent.putExtra("url", output);

            activity.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

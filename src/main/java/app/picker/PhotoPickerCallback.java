/*
 * Routes a confirmed photo pick by the picker intent's flags, tested in the order REMOVE_BG,
 * REMOVE_OBJECTS, RESTORE_PHOTOS, so only the first true flag acts. Background removal and
 * restoration both decode the file and send it as base64 JPEG. Removal goes through
 * RemoteImageTasks, while restoration sends a JSON body in a PhotoPickerRequest to the restore
 * endpoint behind a progress dialog. Object removal opens InPaintActivity. With no flag set, the
 * path is either returned as the result or opened in EditImageActivity.
 */
package app.picker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import app.remote.AppConfig;
import app.remote.AdManager.CollageActionListener;
import app.remote.LocalizedStrings;
import app.remote.PhotoPickerErrorListener;
import app.remote.PhotoPickerRequest;
import app.remote.PhotoPickerSuccessListener;
import app.remote.RemoteImageTasks;

import com.beltalio.imagegenerator.activity.EditImageActivity;
import com.beltalio.imagegenerator.activity.InPaintActivity;
import com.beltalio.imagegenerator.features.featuresfoto.picker.PhotoPickerActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;

import media.Photo;

import com.android.volley.RequestQueue;
import com.android.volley.DefaultRetryPolicy;

import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

public final class PhotoPickerCallback implements CollageActionListener {
    public final PhotoPickerActivity activity;
    public final Photo selection;


    public PhotoPickerCallback(PhotoPickerActivity activity, Photo selection) {
        this.activity = activity;
        this.selection = selection;
    }

    @Override
    public void onConfirmed() {
        boolean removeBg = activity.getIntent().getBooleanExtra("REMOVE_BG", false);
        boolean removeObjects = activity.getIntent().getBooleanExtra("REMOVE_OBJECTS", false);
        boolean restorePhotos = activity.getIntent().getBooleanExtra("RESTORE_PHOTOS", false);
        // If both REMOVE_BG and RESTORE_PHOTOS are set, only background removal runs, because the
        // branches are exclusive.
        if (removeBg) {
            String originalPath = selection.path;
            File file = new File(originalPath);
            // Here and in the restore branch, a missing, empty or undecodable file ends the method
            // without any request or feedback.
            if (file.exists() && file.length() > 0) {
                Bitmap bitmap = BitmapFactory.decodeFile(originalPath);
                if (bitmap == null) {
                    return;
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] imageBytes = baos.toByteArray();
                String base64Image = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                RemoteImageTasks remoteImageTasks = new RemoteImageTasks();
                remoteImageTasks.removeBackground(activity, base64Image);
            }
        } else if (removeObjects) {
            // Only the path string is passed on. Unlike the remote branches, this one does not
            // check that the file exists.
            Intent intent = new Intent(activity.getApplicationContext(), InPaintActivity.class);
            intent.putExtra("SELECTED_PHOTOS", selection.path);
            activity.startActivity(intent);


        } else if (restorePhotos) {
            String originalPath = selection.path;
            File file = new File(originalPath);
            if (file.exists() && file.length() > 0) {
                Bitmap bitmap = BitmapFactory.decodeFile(originalPath);
                if (bitmap == null) {
                    return;
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] imageBytes = baos.toByteArray();
                String base64Image = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                String url = AppConfig.sdApiUrl;
                // The dialog is shown before any network work and made non-cancelable. It is
                // handed to both listeners, and nothing in this method dismisses it.
                ProgressDialog progressDialog = new ProgressDialog(activity);
                String message = LocalizedStrings.translate("restoring_photos");
                progressDialog.setMessage(message);
                progressDialog.show();
                progressDialog.setCancelable(false);

                // Create an instance of the RequestQueue
                RequestQueue requestQueue = Volley.newRequestQueue(activity);

                // Build the request body
                JSONObject params = new JSONObject();
                // If put fails, the exception is ignored and the request still goes out, with a
                // body of an empty JSON object.
                try {
                    // Set the base64-encoded image string
                    params.put("base64image", base64Image);
                } catch (JSONException e) {
                    // Do nothing
                }

                // "restore" is appended with no separator, so the configured base URL must already
                // end in one: a base ending in /api/ gives /api/restore.
                String newUrl = url + "restore";

                PhotoPickerRequest request = new PhotoPickerRequest(
                        newUrl,
                        new PhotoPickerSuccessListener(progressDialog, activity),
                        new PhotoPickerErrorListener(progressDialog),
                        params.toString()
                );

                // The timeout is 300000 ms (five minutes), with zero retries and a backoff
                // multiplier of 1. A slow restore is therefore awaited once and never resent.
                request.setRetryPolicy(new DefaultRetryPolicy(
                        5 * 60 * 1000,
                        0, 1f
                ));

                // Send the request
                requestQueue.add(request);
            }
        } else {
            // activity_result true returns the path under SELECTED_PHOTOS and closes the picker.
            // False opens the editor and leaves the picker in the back stack.
            boolean activityResult = activity.getIntent().getBooleanExtra("activity_result", false);
            if (activityResult) {
                Intent intent = new Intent();
                intent.putExtra("SELECTED_PHOTOS", selection.path);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            } else {
                Intent intent = new Intent(activity.getApplicationContext(), EditImageActivity.class);
                intent.putExtra("SELECTED_PHOTOS", selection.path);
                activity.startActivity(intent);
            }
        }
    }

    @Override
    public void onCancel() {

    }

}

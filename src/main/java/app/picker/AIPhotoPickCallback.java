/*
 * Acts on a confirmed photo pick according to the picker activity's launch intent. With REMOVE_BG
 * set, the photo is re-encoded as base64 JPEG and given to RemoteImageTasks.removeBackground.
 * Otherwise the path is either returned as the activity result or opened in EditImageActivity.
 * Cancel does nothing.
 */
package app.picker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import app.remote.AdManager.CollageActionListener;
import app.remote.RemoteImageTasks;

import com.beltalio.imagegenerator.activity.EditImageActivity;
import com.beltalio.imagegenerator.features.featuresfoto.picker.PhotoPickerActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;

import media.Photo;

public final class AIPhotoPickCallback implements CollageActionListener {
    public final PhotoPickerActivity activity;
    public final Photo selection;


    public AIPhotoPickCallback(PhotoPickerActivity activity, Photo selection) {
        this.activity = activity;
        this.selection = selection;
    }

    @Override
    public void onConfirmed() {
        boolean removeBg = activity.getIntent().getBooleanExtra("REMOVE_BG", false);
        if (removeBg) {
            String originalPath = selection.path;
            File file = new File(originalPath);
            // A missing or empty file, or one BitmapFactory cannot decode, ends the method
            // silently, with no result and no navigation.
            if (file.exists() && file.length() > 0) {
                Bitmap bitmap = BitmapFactory.decodeFile(originalPath);
                if (bitmap == null) {
                    return;
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The bitmap is re-encoded at JPEG quality 100 whatever its source format, so a
                // PNG arrives as JPEG. The DEFAULT base64 flag wraps the output in lines.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] imageBytes = baos.toByteArray();
                String base64Image = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                RemoteImageTasks remoteImageTasks = new RemoteImageTasks();
                remoteImageTasks.removeBackground(activity, base64Image);
            }
        } else {
            // When activity_result is true, the path goes back under SELECTED_PHOTOS and the
            // picker finishes. When it is false, the editor starts on top and the picker stays
            // open.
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

/*
 * On click, if the permission check passes, this saves the photo editor's image. It shows a saving
 * toast and prepares the sticker view for export. It then chooses a save task depending on whether
 * any stickers are present.
 */
package com.beltalio.imagegenerator.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import permissions.ActivityChecker;

import app.remote.LocalizedStrings;

public final class PhotoEditorClickListener implements View.OnClickListener {

    public final PhotoEditorActivity activity;

    public PhotoEditorClickListener(PhotoEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PhotoEditorActivity host = activity;
        if (ActivityChecker.checkPermissions(host)) {
            Toast.makeText(host, LocalizedStrings.translate("saving_image"), Toast.LENGTH_SHORT).show();
            // Both of these steps run before either task is started, so the sticker view is
            // already in save mode when a task runs.
            host.stickerView.setHandlingSticker(null);
            host.stickerView.setSaveMode(true);
            boolean noStickers = host.stickerView.getStickers().isEmpty();
            if (!noStickers) {
                host.new StickerSaveTask().execute();
            } else {
                // With no stickers, the current bitmap is read right here on the UI thread and
                // passed straight to PhotoEditorSaveTask.
                Bitmap bitmap = host.stickerView.getCurrentBitmap();
                PhotoEditorActivity.PhotoEditorSaveTask task = host.new PhotoEditorSaveTask(bitmap);
                task.execute();
            }
        }
    }
}

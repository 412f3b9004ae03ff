/*
 * After the completion callback, this starts ShareActivity from the photo editor save task's
 * activity. The "path" extra holds the saved file path. The editor stays open underneath, so back
 * returns to it. Dismissal does nothing.
 */
package com.beltalio.imagegenerator.activity;

import android.content.Intent;

import app.remote.AdManager;

public final class PhotoEditorShareListener implements AdManager.CollageActionListener {

    public final PhotoEditorActivity.PhotoEditorSaveTask holder;
    public final String path;

    public PhotoEditorShareListener(PhotoEditorActivity.PhotoEditorSaveTask task, String path) {
        this.holder = task;
        this.path = path;
    }

    @Override
    public final void onCompleted() {
        PhotoEditorActivity.PhotoEditorSaveTask task = holder;
        Intent intent = new Intent(task.activity, ShareActivity.class);
        intent.putExtra("path", path);
        task.activity.startActivity(intent);
        // Slide-in-left and slide-out-right animations are applied to the share transition.
        task.activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    public final void onDismissed() {
    }
}

/*
 * Once the completion callback fires, this opens ShareActivity from the result activity held by
 * the save task. The "path" extra carries the saved image path given to the constructor. The
 * result activity is not finished, so back returns to it. Dismissal does nothing.
 */
package com.beltalio.imagegenerator.activity;

import android.content.Intent;

import app.remote.AdManager;

public final class ImageResultShareListener implements AdManager.CollageActionListener {

    public final ImageResultActivity.SaveAndShareTask holder;
    public final String path;

    public ImageResultShareListener(ImageResultActivity.SaveAndShareTask task, String path) {
        this.holder = task;
        this.path = path;
    }

    @Override
    public final void onCompleted() {
        ImageResultActivity.SaveAndShareTask task = holder;
        Intent intent = new Intent(task.activity, ShareActivity.class);
        intent.putExtra("path", path);
        task.activity.startActivity(intent);
        // Slide-in-left and slide-out-right animations are applied to this transition.
        task.activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    public final void onDismissed() {
    }
}

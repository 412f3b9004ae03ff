/*
 * When the completion callback fires, this opens FinalActivity from the edit save task's activity
 * and then finishes that activity, which removes the editor from the back stack.
 */
package com.beltalio.imagegenerator.activity;

import android.content.Intent;

import app.remote.AdManager;

public final class EditImageFinishListener implements AdManager.CollageActionListener {

    public final EditImageActivity.EditImageSaveTask holder;

    public EditImageFinishListener(EditImageActivity.EditImageSaveTask task) {
        this.holder = task;
    }

    @Override
    public final void onCompleted() {
        EditImageActivity.EditImageSaveTask task = holder;
        Intent intent = new Intent(task.activity, FinalActivity.class);
        task.activity.startActivity(intent);
        task.activity.finish();
    }

    /**
     * Dismissal does nothing, so the editor stays open.
     */
    @Override
    public final void onDismissed() {
    }
}

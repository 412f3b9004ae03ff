/*
 * When the completion callback fires, this opens FinalActivity from the collage save task's
 * activity. It then finishes that activity, so pressing back from the final screen does not return
 * to the collage maker.
 */
package com.beltalio.imagegenerator.activity;

import android.content.Intent;

import app.remote.AdManager;

public final class CollageMakerFinishListener implements AdManager.CollageActionListener {

    public final CollageMakerActivity.CollageSaveTask holder;

    public CollageMakerFinishListener(CollageMakerActivity.CollageSaveTask task) {
        this.holder = task;
    }

    @Override
    public final void onCompleted() {
        CollageMakerActivity.CollageSaveTask task = holder;
        Intent intent = new Intent(task.activity, FinalActivity.class);
        task.activity.startActivity(intent);
        task.activity.finish();
    }

    /**
     * Dismissal leaves the user on the current screen and starts no navigation.
     */
    @Override
    public final void onDismissed() {
    }
}

/*
 * A click starts a new EditImageSaveTask on the edit activity, but only when
 * ActivityChecker.checkPermissions returns true; otherwise the click does nothing.
 */
package com.beltalio.imagegenerator.activity;

import android.view.View;

import permissions.ActivityChecker;

public final class EditImageClickListener implements View.OnClickListener {

    public final EditImageActivity activity;

    public EditImageClickListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EditImageActivity edit = activity;
        if (ActivityChecker.checkPermissions(edit)) {
            edit.new EditImageSaveTask().execute();
        }
    }
}

/*
 * Forwards a tap to the editor's static onEditToolClick, passing the activity this listener was
 * built with, so all the tool logic stays there.
 */
package app.listeners;

import android.view.View;

import com.beltalio.imagegenerator.activity.EditImageActivity;

public final class EditImageClickListener implements View.OnClickListener {
    public final EditImageActivity activity;

    public EditImageClickListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        EditImageActivity.onEditToolClick(activity);
    }
}

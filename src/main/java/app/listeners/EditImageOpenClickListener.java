/*
 * Forwards a tap straight to onOpenClick on the editor activity it was built with; it holds no
 * state of its own.
 */
package app.listeners;

import android.view.View;

import com.beltalio.imagegenerator.activity.EditImageActivity;

public final class EditImageOpenClickListener implements View.OnClickListener {
    public final EditImageActivity activity;

    public EditImageOpenClickListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onOpenClick();
    }
}

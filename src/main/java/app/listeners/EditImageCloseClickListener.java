/*
 * On click, hides the activity's sub-menu layout and passes its tools layout to the activity's
 * slideUp, returning from a sub-menu to the tools row.
 */
package app.listeners;

import android.view.View;

import com.beltalio.imagegenerator.activity.EditImageActivity;

public final class EditImageCloseClickListener implements View.OnClickListener {
    public final EditImageActivity activity;

    public EditImageCloseClickListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.subMenuLayout.setVisibility(View.GONE);
        this.activity.slideUp(this.activity.toolsLayout);
    }
}

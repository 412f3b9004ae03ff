/*
 * The click dismisses exitProcessingDialog and then clears backDialogShown. It neither cancels nor
 * restarts anything, so processing keeps running.
 */
package handlers;

import android.view.View;

import com.beltalio.imagegenerator.activity.ImageResultActivity;

/**
 * Close icon of ImageResultActivity's stop-processing dialog (type 0): processing goes on, and a
 * result that arrives is shown again.
 */
public final class CloseIconClickListener implements View.OnClickListener {
    public final ImageResultActivity activity;
    public final int type;

    public CloseIconClickListener(ImageResultActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void onClick(View view) {
        activity.exitProcessingDialog.dismiss();
        activity.backDialogShown = false;
    }
}

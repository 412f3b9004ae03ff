/*
 * Handles the exit choice of a confirm dialog: type 0 cancels AI processing and closes that
 * screen, any other type only dismisses the image result screen's dialog and clears its shown
 * flag. The target must match the type, or the cast fails.
 */
package app.listeners;

import android.view.View;

import com.beltalio.imagegenerator.activity.AiProcessingActivity;
import com.beltalio.imagegenerator.activity.ImageResultActivity;

import base.DialogHost;

public final class ExitTextClickListener implements View.OnClickListener {
    public final int type;
    public final DialogHost target;

    public ExitTextClickListener(DialogHost target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0: {
                AiProcessingActivity activity = (AiProcessingActivity) target;
                // Pending requests are cancelled before the screen finishes.
                activity.processor.cancelPendingRequests();
                activity.exitDialog.dismiss();
                activity.exitDialogShown = false;
                activity.finish();
                break;
            }
            default:
                ImageResultActivity activity = (ImageResultActivity) target;
                activity.exitProcessingDialog.dismiss();
                activity.backDialogShown = false;
                break;
        }
    }
}

/*
 * Handles the discard choice of ImageResultActivity's exit dialog. It closes the dialog and clears
 * the screen's shown flag, then dispatches on the pendingAction string. The result is the gallery,
 * more tools, a new face swap or filter run, or home for any other value.
 */
package actions;

import android.view.View;

import com.beltalio.imagegenerator.activity.ImageResultActivity;

import app.remote.AppConfig;
import app.remote.CreditManager;

/**
 * "Continue without saving" / "Discard" of ImageResultActivity's exit dialog (type 3): closes the
 * dialog and runs the pending action as confirmExit does for a saved image.
 */
public final class DiscardClickListener implements View.OnClickListener {
    public final ImageResultActivity activity;
    public final int type;

    public DiscardClickListener(ImageResultActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void onClick(View view) {
        activity.exitDialog.dismiss();
        // Reset together with the dismissal, so the flag matches a dialog that is no longer
        // showing.
        activity.exitDialogShown = false;
        // A switch on a String throws NullPointerException when pendingAction is null, so the
        // screen must set it before the dialog can be tapped; any unlisted value goes home.
        switch (activity.pendingAction) {
            case "CHANGE_PHOTO":
                activity.openGallery();
                break;
            case "MORE_TOOLS":
                activity.openMoreTools();
                break;
            case "FACE_SWAP":
            case "AI_FILTERS":
                // The same credit rule as every other new run on this screen.
                if (!AppConfig.isPremium && CreditManager.getCredits(activity) <= 0) {
                    // adShownForAction records which branch was taken: false when the reward
                    // dialog is offered on sourceBitmap instead of a run, true when the face swap
                    // or filter result is shown directly.
                    activity.adShownForAction = false;
                    AppConfig.showRewardDialog(activity, activity, ImageResultActivity.sourceBitmap, "");
                } else if (activity.pendingAction.equals("FACE_SWAP")) {
                    activity.adShownForAction = true;
                    activity.showFaceSwapResult();
                } else {
                    activity.adShownForAction = true;
                    activity.showAiFiltersResult();
                }
                break;
            default:
                activity.goHome();
                break;
        }
    }
}

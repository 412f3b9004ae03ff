/*
 * A click runs three steps in order: it dismisses exitDialog, clears exitRequested, and then loads
 * the result from Base64 only if resultIsOK is already set. Otherwise, the result is left for
 * whatever path normally shows it.
 */
package handlers;

import android.view.View;

import com.beltalio.imagegenerator.activity.TextToImageResultActivity;

/**
 * Cancel on TextToImageResultActivity's exit dialog (type 3): closes it and stays, so back can open
 * it again.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final TextToImageResultActivity activity;
    public final int type;

    public ActionClickListener(TextToImageResultActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void onClick(View view) {
        activity.exitDialog.dismiss();
        activity.exitRequested = false;
        // A result that arrived while the dialog was open is shown now, as the close icon does.
        if (activity.resultIsOK) {
            activity.loadResultFromBase64();
        }
    }
}

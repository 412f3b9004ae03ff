/*
 * Click handler shared by two dialogs and chosen by the option given at construction: 0 closes the
 * remove-objects exit dialog and clears its exit flag, while any other value retries the pending
 * text-to-image or enhance action and then closes the error dialog.
 */
package app.listeners;

import android.view.View;

import com.beltalio.imagegenerator.activity.RemoveObjectsActivity;
import com.beltalio.imagegenerator.activity.TextToImageResultActivity;

import base.DialogHost;

public final class DialogDismissClickListener implements View.OnClickListener {
    public final DialogHost host;
    public final int option;

    @Override
    public final void onClick(View view) {
        int i2 = this.option;
        DialogHost dialogHost = this.host;
        switch (i2) {
            case 0:
                // For option 0 the host must really be a RemoveObjectsActivity, or the cast throws
                // ClassCastException.
                RemoveObjectsActivity removeObjectsActivity = (RemoveObjectsActivity) dialogHost;
                removeObjectsActivity.exitDialog.dismiss();
                removeObjectsActivity.exitRequested = false;
                return;
            default:
                TextToImageResultActivity textToImageResultActivity = (TextToImageResultActivity) dialogHost;
                // Matching ignores case; a pending action that is neither value only dismisses the
                // dialog.
                if (textToImageResultActivity.pendingAction.equalsIgnoreCase("TEXT_TO_IMAGE")) {
                    textToImageResultActivity.generateFromPrompt();
                } else if (textToImageResultActivity.pendingAction.equalsIgnoreCase("ENHANCE_PHOTOS")) {
                    textToImageResultActivity.enhanceImage();
                }
                textToImageResultActivity.errorDialog.dismiss();
                textToImageResultActivity.generationError = false;
                return;
        }
    }

    public DialogDismissClickListener(DialogHost dialogHost, int i2) {
        this.option = i2;
        this.host = dialogHost;
    }
}

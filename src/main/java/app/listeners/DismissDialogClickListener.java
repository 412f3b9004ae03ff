/*
 * Dismisses an exit dialog and runs the follow-up for the screen chosen by type: 0 the home
 * screen, 1 the main screen, any other value the text-to-image result screen. The target must be
 * that screen's activity, or the cast fails.
 */
package app.listeners;

import android.view.View;

import com.beltalio.imagegenerator.activity.HomeActivity;
import com.beltalio.imagegenerator.activity.MainActivity;
import com.beltalio.imagegenerator.activity.TextToImageResultActivity;

import base.DialogHost;

/**
 * Dismiss actions for the dialogs on the home, main and text-to-image result screens.
 */
public final class DismissDialogClickListener implements View.OnClickListener {
    public final int type;
    public final DialogHost target;

    public DismissDialogClickListener(DialogHost target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0: {
                HomeActivity activity = (HomeActivity) target;
                activity.exitDialog.dismiss();
                activity.analyticsTracker.logEvent("HOME", "DIALOG_CLOSE");
                break;
            }
            case 1: {
                MainActivity activity = (MainActivity) target;
                activity.exitDialog.dismiss();
                activity.analytics.logEvent("HOME", "DIALOG_EXIT");
                // finishAffinity also finishes the activities below this one in the task that
                // share its affinity.
                activity.finishAffinity();
                break;
            }
            default:
                TextToImageResultActivity activity = (TextToImageResultActivity) target;
                activity.exitDialog.dismiss();
                activity.exitRequested = false;
                // The base64 result is loaded only when the result was flagged OK; otherwise the
                // dialog just closes.
                if (activity.resultIsOK) {
                    activity.loadResultFromBase64();
                }
                break;
        }
    }
}

/*
 * The click dismisses the dialog, then logs the HOME / DIALOG_EXIT event through analyticsTracker.
 * Only after that does it finish the activities, so the event is logged while the activity is
 * still running.
 */
package handlers;

import android.view.View;

import com.beltalio.imagegenerator.activity.HomeActivity;

/**
 * The exit button of the home screen's exit dialog: closes the dialog and leaves the app.
 */
public final class ExitClickListener implements View.OnClickListener {
    public final int type;
    public final HomeActivity activity;

    public ExitClickListener(HomeActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.exitDialog.dismiss();
        activity.analyticsTracker.logEvent("HOME", "DIALOG_EXIT");
        // finishAffinity closes this activity and those below it in the task.
        activity.finishAffinity();
    }
}

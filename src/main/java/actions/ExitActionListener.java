/*
 * Reacts to taps on RemoveObjectsActivity's exit dialog, with the option fixed at construction
 * deciding what a tap does.
 */
package actions;

import android.view.View;

import com.beltalio.imagegenerator.activity.RemoveObjectsActivity;

/**
 * Click handler of RemoveObjectsActivity's exit dialog; option 2 is its exit text: close the
 * dialog and leave the screen.
 */
public final class ExitActionListener implements View.OnClickListener {
    public final RemoveObjectsActivity activity;
    public final int option;

    public ExitActionListener(RemoveObjectsActivity activity, int option) {
        this.activity = activity;
        this.option = option;
    }

    @Override
    public void onClick(View view) {
        // Any option other than 2 leaves the click without effect; for 2 the dialog is dismissed
        // before finish so it is not still showing when the window goes away.
        if (option == 2) {
            activity.exitDialog.dismiss();
            activity.finish();
        }
    }
}

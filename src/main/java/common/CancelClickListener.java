/*
 * Handles a click on the exit dialog of RemoveObjectsActivity and acts only for option 4.
 */
package common;

import android.view.View;

import com.beltalio.imagegenerator.activity.RemoveObjectsActivity;

/**
 * Click handler of RemoveObjectsActivity's exit dialog; option 4 is its cancel text: close the
 * dialog and stay, so back can open it again.
 */
public final class CancelClickListener implements View.OnClickListener {
    public final RemoveObjectsActivity activity;
    public final int option;

    public CancelClickListener(RemoveObjectsActivity activity, int option) {
        this.activity = activity;
        this.option = option;
    }

    @Override
    public void onClick(View view) {
        // Any option but 4 is ignored here. Both steps write straight into the activity's public
        // fields.
        if (option == 4) {
            activity.exitDialog.dismiss();
            activity.exitRequested = false;
        }
    }
}

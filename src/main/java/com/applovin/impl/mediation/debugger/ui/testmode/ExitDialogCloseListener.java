/*
 * Same as the cancel handler except for the event name. It dismisses exitDialog and logs HOME /
 * DIALOG_CLOSE, so analytics can tell the close icon apart from the cancel button.
 */
package com.applovin.impl.mediation.debugger.ui.testmode;

import android.view.View;

import com.beltalio.imagegenerator.activity.MainActivity;

/**
 * The close icon of MainActivity's exit dialog: closes the dialog and stays in the app. The type is the
 * case number the screen passes.
 */
public final class ExitDialogCloseListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int type;

    public ExitDialogCloseListener(MainActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        activity.exitDialog.dismiss();
        activity.analytics.logEvent("HOME", "DIALOG_CLOSE");
    }
}

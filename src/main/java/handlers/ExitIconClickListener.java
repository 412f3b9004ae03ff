/*
 * The click only dismisses exitDialog and clears exitDialogShown. No other activity state is
 * touched here.
 */
package handlers;

import android.view.View;

import com.beltalio.imagegenerator.activity.ImageResultActivity;

/**
 * Close icon of ImageResultActivity's exit dialog (type 1): closes the dialog and lets back and
 * the back icon work again; the pending action is not run.
 */
public final class ExitIconClickListener implements View.OnClickListener {
    public final ImageResultActivity activity;
    public final int type;

    public ExitIconClickListener(ImageResultActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void onClick(View view) {
        activity.exitDialog.dismiss();
        activity.exitDialogShown = false;
    }
}

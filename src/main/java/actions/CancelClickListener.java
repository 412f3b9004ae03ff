/*
 * Dismisses AiGenerateActivity's errorDialog when its button is tapped and does nothing more, so
 * the screen behind the dialog stays as it was.
 */
package actions;

import android.view.View;

import com.beltalio.imagegenerator.activity.AiGenerateActivity;

/**
 * Cancel on AiGenerateActivity's error dialog (type 2): closes it, leaving the input layout.
 */
public final class CancelClickListener implements View.OnClickListener {
    public final AiGenerateActivity activity;
    public final int type;

    public CancelClickListener(AiGenerateActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void onClick(View view) {
        // errorDialog is read at click time, so it must already be set when the button can be
        // tapped.
        activity.errorDialog.dismiss();
    }
}

/*
 * Click handler that only dismisses the error dialog of the AI processing activity fixed at
 * construction.
 */
package app.listeners;

import android.view.View;

import com.beltalio.imagegenerator.activity.AiProcessingActivity;

public final class ErrorCancelClickListener implements View.OnClickListener {
    public final AiProcessingActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.errorDialog.dismiss();
    }

    public ErrorCancelClickListener(AiProcessingActivity aiProcessingActivity) {
        this.activity = aiProcessingActivity;
    }
}

/*
 * errorDialog is dismissed before generateImage is called, so the dialog is already closed when
 * the new request begins. Nothing is reset, so the retry uses the activity's state as it stands.
 */
package listeners;

import android.view.View;

import com.beltalio.imagegenerator.activity.AiGenerateActivity;

/**
 * Retry on AiGenerateActivity's error dialog (type 0): closes it and sends the same prompt again.
 */
public final class RetryClickListener implements View.OnClickListener {
    public final AiGenerateActivity activity;
    public final int type;

    public RetryClickListener(AiGenerateActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void onClick(View view) {
        activity.errorDialog.dismiss();
        activity.generateImage();
    }
}

/*
 * The click dismisses errorDialog and then clears generationError. No new generation is started,
 * so the activity keeps whatever result it already holds.
 */
package listeners;

import android.view.View;

import com.beltalio.imagegenerator.activity.TextToImageResultActivity;

/**
 * Cancel on TextToImageResultActivity's error dialog (type 3): closes it and keeps the earlier
 * result, so back works again.
 */
public final class CancelClickListener implements View.OnClickListener {
    public final TextToImageResultActivity activity;
    public final int type;

    public CancelClickListener(TextToImageResultActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void onClick(View view) {
        activity.errorDialog.dismiss();
        activity.generationError = false;
    }
}

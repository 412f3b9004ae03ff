/*
 * Handles the retry button of an error dialog: type 0 restarts generation on the AI processing
 * screen, any other type closes the image result screen's error dialog and, for AI filters, resets
 * the filter selection. The target must be the activity for that type.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.view.View;

import com.beltalio.imagegenerator.activity.AiProcessingActivity;
import com.beltalio.imagegenerator.activity.ImageResultActivity;

import app.remote.AppConfig;
import base.DialogHost;

public final class RetryClickListener implements View.OnClickListener {
    public final int type;
    public final DialogHost target;

    public RetryClickListener(DialogHost target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0: {
                AiProcessingActivity activity = (AiProcessingActivity) target;
                Bitmap sharedImage = AiProcessingActivity.sharedBitmap;
                activity.startGeneration();
                activity.errorDialog.dismiss();
                break;
            }
            default:
                ImageResultActivity activity = (ImageResultActivity) target;
                activity.processingErrorDialog.dismiss();
                activity.failed = false;
                if (activity.module.equalsIgnoreCase("AI_FILTERS")) {
                    // The failure is logged with the last stored error message before the filter
                    // list goes back to the tool in AppConfig and imageUrl is set to the style
                    // index as a string.
                    activity.analytics.logFilterResult(AppConfig.lastErrorMessage, "FAIL");
                    activity.filtersAdapter.selectItem(AppConfig.selectedToolIndex, false);
                    activity.imageUrl = "" + activity.filtersAdapter.syncStyleIndex();
                }
                break;
        }
    }
}

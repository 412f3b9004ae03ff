/*
 * Handles a tap on a dialog button for two screens, chosen by type: 0 means the AI processing
 * screen, any other value the image result screen. The target must be the matching activity, or
 * the cast fails.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;

import com.beltalio.imagegenerator.activity.AiProcessingActivity;
import com.beltalio.imagegenerator.activity.ImageResultActivity;

import app.remote.AppConfig;
import app.remote.CreditManager;
import base.DialogHost;

public final class CancelClickListener implements View.OnClickListener {
    public final int type;
    public final DialogHost target;

    public CancelClickListener(DialogHost target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0: {
                AiProcessingActivity activity = (AiProcessingActivity) target;
                activity.exitDialog.dismiss();
                activity.exitDialogShown = false;
                // Nothing more happens unless the result has already arrived; on that path one
                // free generation is charged before the result opens.
                if (activity.resultReady) {
                    CreditManager.decrementFreeGenerations(activity);
                    long elapsed = System.currentTimeMillis() - activity.startTime;
                    long minMs = AppConfig.minGenerationTime * 1000;
                    if (AppConfig.isPremium || elapsed >= minMs) {
                        activity.openResultScreen();
                    } else {
                        // With a minGenerationTime of 5, minMs is 5000; after 1200 ms elapsed the
                        // result opens 3800 ms later, posted on the looper of the thread that
                        // handled the click.
                        long remaining = minMs - elapsed;
                        new Handler().postDelayed(new AiProcessingDelayedStarter(activity),
                                remaining);
                    }
                }
                break;
            }
            default:
                ImageResultActivity activity = (ImageResultActivity) target;
                Bitmap retryImage = ImageResultActivity.resultBitmap;
                // Finishes the ad step, then closes the error dialog and clears the failed flag.
                activity.onAdFinished();
                activity.processingErrorDialog.dismiss();
                activity.failed = false;
                break;
        }
    }
}

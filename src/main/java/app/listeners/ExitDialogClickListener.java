/*
 * Dispatches a dialog tap by type: 0 closes the AI processing exit dialog and opens a ready
 * result, 1 stops generation on the image result screen and shows the result view again, 2 opens
 * the privacy page from settings. Any other type does nothing, since there is no default branch.
 * target is an Object, so it must be the activity that its type expects or the cast fails.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.beltalio.imagegenerator.activity.AiProcessingActivity;
import com.beltalio.imagegenerator.activity.ImageResultActivity;
import com.beltalio.imagegenerator.activity.SettingsActivity;

import app.remote.AppConfig;
import app.remote.CreditManager;
import app.remote.LocalizedStrings;

/**
 * Click handler shared by several screens; {@code type} selects the target and the action.
 */
public final class ExitDialogClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    public ExitDialogClickListener(Object target, int type) {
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
                // The credit is charged and the result opened only if the result had already
                // arrived when the dialog closed.
                if (activity.resultReady) {
                    CreditManager.decrementFreeGenerations(activity);
                    long elapsed = System.currentTimeMillis() - activity.startTime;
                    // minGenerationTime is in seconds; e.g. 10 s with 4000 ms elapsed waits
                    // another 6000 ms. Premium skips the wait.
                    long minMs = AppConfig.minGenerationTime * 1000;
                    if (AppConfig.isPremium || elapsed >= minMs) {
                        activity.openResultScreen();
                    } else {
                        long remaining = minMs - elapsed;
                        // The delayed start runs on the looper of the thread that handled the
                        // click.
                        new Handler().postDelayed(new AiProcessingStarter(activity),
                                remaining);
                    }
                }
                break;
            }
            case 1: {
                ImageResultActivity activity = (ImageResultActivity) target;
                // Pending requests are cancelled before the UI is switched back to the result
                // view.
                activity.aiProcessor.cancelPendingRequests();
                // For AI filters, the filter list goes back to the tool stored in AppConfig and
                // imageUrl becomes that adapter's style index as a string, so index 3 gives "3".
                if (activity.module.equalsIgnoreCase("AI_FILTERS")) {
                    activity.filtersAdapter.selectItem(AppConfig.selectedToolIndex, false);
                    activity.imageUrl = "" + activity.filtersAdapter.syncStyleIndex();
                }
                activity.exitProcessingDialog.dismiss();
                activity.backDialogShown = false;
                activity.resultLayout.setVisibility(View.VISIBLE);
                activity.generatingLayout.setVisibility(View.GONE);
                activity.generating = false;
                break;
            }
            case 2: {
                Context context = (SettingsActivity) target;
                try {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(AppConfig.privacyUrl)));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, LocalizedStrings.get("went_wrong"), Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }
}

/*
 * Runs the reward dialog's watch-ad button: with a network available it dismisses the dialog,
 * clears the loading state and logs the tap. It then asks RewardedAdManager to show a rewarded ad,
 * whose outcome comes back through a RewardAdListener wrapping this object.
 */
package app.remote;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import analytics.AnalyticsHelper;
import callbacks.OnSubscriptionListener;
import network.NetworkUtils;

public final class GenerateClickListener implements View.OnClickListener {
    public final Activity activity;
    public final Dialog dialog;

    public final AnalyticsHelper analytics;
    /**
     * Public because RewardAdListener reaches the subscription callbacks through this field.
     */
    public final OnSubscriptionListener listener;

    public GenerateClickListener(Activity activity, Dialog dialog, AnalyticsHelper analytics, OnSubscriptionListener listener) {
        this.activity = activity;
        this.dialog = dialog;
        this.listener = listener;
        this.analytics = analytics;
    }

    @Override
    public void onClick(View view) {

        // Offline, the dialog stays open and loading stays on, so the user can retry or close.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            Toast.makeText(activity, LocalizedStrings.translate("no_internet_connection"), Toast.LENGTH_SHORT).show();
            return;
        }

        dialog.dismiss();
        listener.setLoading(false);
        analytics.logEvent("AI_PROCESSING", "REWARD_DIALOG_GENERATE");

        RewardedAdManager.showRewardedAd(activity, new RewardAdListener(this));
    }
}

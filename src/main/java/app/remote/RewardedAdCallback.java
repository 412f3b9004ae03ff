/*
 * Settles a rewarded ad's outcome when it closes or fails to show, using RewardAdHolder's earned
 * flag, and reports the result to the holder's callback.
 */
package app.remote;

import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class RewardedAdCallback extends FullScreenContentCallback {
    public final RewardAdHolder rewardHolder;

    public RewardedAdCallback(RewardAdHolder rewardHolder) {
        this.rewardHolder = rewardHolder;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        // Cleared here and on the failure path, so the flag goes false however the ad ends.
        AppOpenAdManager.isAdShowing = false;
        RewardAdHolder holder = this.rewardHolder;
        // Closing the ad without the earned flag set counts as failure, so a translated went_wrong
        // toast is shown and onRewardFailed is called.
        if (holder.earned[0]) {
            holder.callback.onRewardEarned();
        } else {
            Toast.makeText(holder.activity, LocalizedStrings.translate("went_wrong"), Toast.LENGTH_SHORT).show();
            holder.callback.onRewardFailed();
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError e) {
        super.onAdFailedToShowFullScreenContent(e);
        AppOpenAdManager.isAdShowing = false;
        // The stored rewarded ad is dropped only when showing fails, not on dismissal.
        AdManager.rewardedAd = null;
        RewardAdHolder holder = this.rewardHolder;
        Toast.makeText(holder.activity, LocalizedStrings.translate("went_wrong"), Toast.LENGTH_SHORT).show();
        holder.callback.onRewardFailed();
    }
}

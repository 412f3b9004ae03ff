/*
 * Marks the reward as earned by setting the shared one-element flag in RewardAdHolder, which
 * RewardedAdCallback reads when the ad closes.
 */
package app.remote;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

public final class RewardEarnedListener implements OnUserEarnedRewardListener {
    public final RewardAdHolder rewardHolder;

    public RewardEarnedListener(RewardAdHolder rewardHolder) {
        this.rewardHolder = rewardHolder;
    }

    @Override
    public void onUserEarnedReward(@NonNull RewardItem item) {
        rewardHolder.earned[0] = true;
    }
}

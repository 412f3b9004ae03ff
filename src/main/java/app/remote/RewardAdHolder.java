/*
 * Bundles the screen, the result callback and an earned flag of one rewarded-ad showing, so that
 * two listeners can share them.
 */
package app.remote;

import android.app.Activity;

/**
 * What RewardEarnedListener and RewardedAdCallback share for one rewarded ad.
 */
public final class RewardAdHolder {

    public interface Callback {
        void onRewardEarned();

        void onRewardFailed();
    }

    public final Activity activity;
    public final Callback callback;
    /**
     * A one-element array keeps the reference final while either listener can still flip the flag
     * inside it.
     */
    public final boolean[] earned = {false};

    public RewardAdHolder(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }
}

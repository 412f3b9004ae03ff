package app.remote;

import com.google.android.gms.ads.rewarded.RewardedAd;

/**
 * The app's ads.
 */
public final class AdManager {
    /** The rewarded ad on screen, dropped when it fails to show. */
    public static RewardedAd rewardedAd;

    private AdManager() {
    }
}

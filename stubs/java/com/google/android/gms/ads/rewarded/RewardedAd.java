// Stand-in for the Google Mobile Ads SDK, which can't be had here: loads go through StandInAds; a
// shown ad grants its reward and closes at once.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.StandInAds;

public class RewardedAd {
    private FullScreenContentCallback contentCallback;

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        StandInAds.deliver(callback, new RewardedAd());
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.contentCallback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        if (contentCallback != null) {
            contentCallback.onAdShowedFullScreenContent();
        }
        // The reward is always 1 of type "reward" and is granted at once, with no ad shown; the
        // SDK grants the ad unit's configured reward once the user earns it.
        listener.onUserEarnedReward(new RewardItem() {
            @Override
            public int getAmount() {
                return 1;
            }

            @Override
            public String getType() {
                return "reward";
            }
        });
        if (contentCallback != null) {
            contentCallback.onAdDismissedFullScreenContent();
        }
    }
}

// Stand-in for the private ad SDK com.ads.control, which can't be had here: passes a Google Mobile
// Ads interstitial load on to the SDK's listener.
package com.ads.control.interstitial;

import android.content.Context;

import com.ads.control.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    private final InterstitialLoadListener listener;

    public InterstitialLoadCallback(Context context, String adUnitId, InterstitialLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        listener.onInterstitialLoad(ad);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        listener.onAdFailedToLoad(new AdError(error.getMessage()));
    }
}

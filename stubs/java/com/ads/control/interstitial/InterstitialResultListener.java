// Stand-in for the private ad SDK com.ads.control, which can't be had here: puts a loaded
// interstitial into its result and hands the result (or null) to the caller's callback.
package com.ads.control.interstitial;

import com.ads.control.ads.AdCallback;
import com.ads.control.ads.AdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public class InterstitialResultListener implements InterstitialLoadListener {
    private final InterstitialResult result;
    private final AdCallback callback;

    public InterstitialResultListener(InterstitialResult result, AdCallback callback) {
        this.result = result;
        this.callback = callback;
    }

    @Override
    public void onInterstitialLoad(InterstitialAd ad) {
        result.setInterstitialAd(ad);
        callback.onInterstitialLoad(ad == null ? null : result);
    }

    @Override
    public void onAdFailedToLoad(AdError adError) {
        callback.onAdFailedToLoad(adError);
    }
}

// Stand-in for the private ad SDK com.ads.control, which can't be had here: the callback its
// helpers and interstitial loads report to. Every event does nothing unless overridden.
package com.ads.control.ads;

import com.ads.control.interstitial.InterstitialResult;

public abstract class AdCallback {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(AdError adError) {
    }

    public void onAdFailedToShow(AdError adError) {
    }

    public void onAdImpression() {
    }

    public void onNextAction() {
    }

    public void onInterstitialLoad(InterstitialResult ad) {
    }

    public void onInterstitialShow() {
    }
}

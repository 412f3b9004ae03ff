// Stand-in for the private ad SDK com.ads.control, which can't be had here: turns the shown
// interstitial's events into the SDK callback's, closing the loading dialog when it ends.
package com.ads.control.interstitial;

import android.app.Activity;

import com.ads.control.ads.AdCallback;
import com.ads.control.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public class InterstitialContentCallback extends FullScreenContentCallback {
    private final InterstitialShowState state;
    private final AdCallback callback;

    public InterstitialContentCallback(InterstitialShowState state, AdCallback callback, Activity activity, InterstitialAd ad) {
        this.state = state;
        this.callback = callback;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        callback.onAdImpression();
    }

    @Override
    public void onAdClicked() {
        callback.onAdClicked();
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        state.dismissDialog();
        callback.onAdClosed();
        callback.onNextAction();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
        state.dismissDialog();
        callback.onAdFailedToShow(new AdError(adError.getMessage()));
    }
}

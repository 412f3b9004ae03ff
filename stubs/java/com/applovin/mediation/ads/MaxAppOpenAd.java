// Stand-in for the AppLovin MAX SDK, which can't be had here. Loads go through the Google Mobile
// Ads stand-in's switch (StandInAds), so they never fill unless a test's own
// StandInAds.setFill(true) says so; a shown ad is displayed and hidden at once.
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.google.android.gms.ads.StandInAds;

public class MaxAppOpenAd {
    private final String adUnitId;
    private MaxAdListener listener;

    public MaxAppOpenAd(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        MaxAd ad = () -> adUnitId;
        StandInAds.deliver(() -> listener.onAdLoaded(ad), error -> listener.onAdLoadFailed(adUnitId, error::getMessage));
    }

    public void showAd() {
        MaxAd ad = () -> adUnitId;
        listener.onAdDisplayed(ad);
        listener.onAdHidden(ad);
    }
}

// Stand-in for the Google Mobile Ads SDK, which can't be had here: a banner view that draws
// nothing; its load goes through StandInAds.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        StandInAds.deliver(adListener::onAdLoaded, adListener::onAdFailedToLoad);
    }
}

// Stand-in for the private ad SDK com.ads.control, which can't be had here: a loaded interstitial
// (the Google Mobile Ads one it wraps, null until a load fills).
package com.ads.control.interstitial;

import com.google.android.gms.ads.interstitial.InterstitialAd;

public class InterstitialResult {
    private final int status;
    private InterstitialAd interstitialAd;

    public InterstitialResult(int status) {
        this.status = status;
    }

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    public void setInterstitialAd(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }
}

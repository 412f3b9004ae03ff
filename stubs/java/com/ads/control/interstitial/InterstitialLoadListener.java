// Stand-in for the private ad SDK com.ads.control, which can't be had here: told how one
// interstitial request ended (a null ad: none).
package com.ads.control.interstitial;

import com.ads.control.ads.AdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public interface InterstitialLoadListener {
    void onInterstitialLoad(InterstitialAd ad);

    void onAdFailedToLoad(AdError adError);
}

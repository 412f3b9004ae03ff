// Stand-in for the private ad SDK com.ads.control, which can't be had here: shows the interstitial
// once its loading dialog has been up a moment.
package com.ads.control.interstitial;

import android.app.Activity;

import com.ads.control.ads.AdCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public class ShowInterstitialTask implements Runnable {
    private final InterstitialShowState state;
    private final Activity activity;
    private final AdCallback callback;
    private final InterstitialAd ad;

    public ShowInterstitialTask(InterstitialShowState state, Activity activity, AdCallback callback, InterstitialAd ad, int format) {
        this.state = state;
        this.activity = activity;
        this.callback = callback;
        this.ad = ad;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            state.dismissDialog();
            callback.onNextAction();
            return;
        }
        ad.show(activity);
    }
}

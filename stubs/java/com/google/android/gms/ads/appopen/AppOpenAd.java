// Stand-in for the Google Mobile Ads SDK, which can't be had here: loads go through StandInAds.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.StandInAds;

public class AppOpenAd {
    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;
    private FullScreenContentCallback contentCallback;

    public static void load(Context context, String adUnitId, AdRequest request, int orientation, AppOpenAdLoadCallback callback) {
        StandInAds.deliver(callback, new AppOpenAd());
    }

    public static void load(Context context, String adUnitId, AdRequest request, AppOpenAdLoadCallback callback) {
        load(context, adUnitId, request, APP_OPEN_AD_ORIENTATION_PORTRAIT, callback);
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return contentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.contentCallback = callback;
    }

    /** Shows nothing: the ad opens and closes at once. */
    public void show(Activity activity) {
        if (contentCallback != null) {
            contentCallback.onAdShowedFullScreenContent();
            contentCallback.onAdDismissedFullScreenContent();
        }
    }

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }
}

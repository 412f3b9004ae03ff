// Stand-in for the private ad SDK com.ads.control, which can't be had here: the interstitial show
// count and the loading dialog shown just before an interstitial.
package com.ads.control.interstitial;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;

public final class InterstitialShowState {
    private static final InterstitialShowState INSTANCE = new InterstitialShowState();
    public int showCount;
    public Dialog loadingDialog;

    public static InterstitialShowState getInstance() {
        return INSTANCE;
    }

    /** Notes a request for one of the app's test ad units (only logs here). */
    public static void logTestAdUnit(Context context, int format, String adUnitId) {
        Log.d("InterstitialShowState", "test ad unit " + adUnitId);
    }

    void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}

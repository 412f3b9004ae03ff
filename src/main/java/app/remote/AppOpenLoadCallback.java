/*
 * Load callback for an app-open ad. On success it attaches the given full-screen callback and
 * shows the ad at once over the owner's current activity; on failure it logs the error and closes
 * the loading dialog.
 */
package app.remote;

import android.util.Log;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

public final class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    public final FullScreenContentCallback contentCallback;
    public final AppOpenAdManager owner;
    public final LoadingDialog dialog;

    public AppOpenLoadCallback(AppOpenAdManager owner, AdDismissCallback contentCallback, LoadingDialog dialog) {
        super();
        this.owner = owner;
        this.contentCallback = contentCallback;
        this.dialog = dialog;
    }

    @Override
    public void onAdLoaded(AppOpenAd appOpenAd) {
        // The callback is attached before show, so the show, dismiss and failure events that close
        // the dialog reach it.
        appOpenAd.setFullScreenContentCallback(contentCallback);
        // owner.currentActivity is read only when the ad arrives, so it must point at a live
        // activity by then.
        appOpenAd.show(owner.currentActivity);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.e("appOpenAd", "error");
        dialog.dismiss();
    }
}

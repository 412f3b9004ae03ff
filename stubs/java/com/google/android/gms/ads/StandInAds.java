// Stand-in for the Google Mobile Ads SDK, which can't be had here. There is no ad server: every
// load ends in the load-failure callback (no fill), posted on the main thread as the SDK does.
// Only a test's own call to setFill(true) makes loads succeed.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public final class StandInAds {
    private static boolean fill;

    private StandInAds() {
    }

    public static void setFill(boolean fill) {
        StandInAds.fill = fill;
    }

    public static <AdT> void deliver(AdLoadCallback<AdT> callback, AdT ad) {
        deliver(() -> callback.onAdLoaded(ad), callback::onAdFailedToLoad);
    }

    /** Runs loaded when fill is on, else hands failed the no-fill error. */
    public static void deliver(Runnable loaded, Consumer<LoadAdError> failed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fill) {
                loaded.run();
            } else {
                failed.accept(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads"));
            }
        });
    }
}

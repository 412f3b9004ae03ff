// Stand-in for the private ad SDK com.ads.control, which can't be had here: its request tracking,
// which only logs here.
package com.ads.control.ads;

import android.content.Context;
import android.util.Log;

public final class AdTracking {
    private AdTracking() {
    }

    public static void logRequest(Context context, String adUnitId, AdType type) {
        Log.d("AdTracking", "request " + type + " " + adUnitId);
    }
}

// Stand-in for the private ad SDK com.ads.control, which can't be had here: its AdMob manager,
// which the interstitial code fetches but does not use.
package com.ads.control.ads;

public final class Admob {
    private static final Admob INSTANCE = new Admob();

    public static Admob getInstance() {
        return INSTANCE;
    }
}

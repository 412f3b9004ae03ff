// Stand-in for the private ad SDK com.ads.control, which can't be had here: its purchase state,
// which turns interstitials off once paid. It answers unpaid; only a test's own
// setPurchased(true) says otherwise.
package com.ads.control.ads;

public final class AppPurchase {
    private static final AppPurchase INSTANCE = new AppPurchase();
    private boolean purchased;

    public static AppPurchase getInstance() {
        return INSTANCE;
    }

    public boolean isPurchased() {
        return purchased;
    }

    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }
}

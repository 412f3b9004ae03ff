// Stand-in for the private ad SDK com.ads.control, which can't be had here: its settings. Tester
// messages (logging of the ad unit ids in use) are off.
package com.ads.control.ads;

public final class AdsConfig {
    private static final AdsConfig INSTANCE = new AdsConfig();
    private boolean showMessageTester;

    public static AdsConfig getInstance() {
        return INSTANCE;
    }

    public boolean isShowMessageTester() {
        return showMessageTester;
    }

    public void setShowMessageTester(boolean showMessageTester) {
        this.showMessageTester = showMessageTester;
    }
}

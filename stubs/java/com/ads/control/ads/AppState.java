// Stand-in for the private ad SDK com.ads.control, which can't be had here: whether the host's
// main screen has been started (the SDK holds app-open ads back until then).
package com.ads.control.ads;

public final class AppState {
    private static final AppState INSTANCE = new AppState();
    private boolean mainStarted;

    public static AppState getInstance() {
        return INSTANCE;
    }

    public boolean isMainStarted() {
        return mainStarted;
    }

    public void setMainStarted(boolean mainStarted) {
        this.mainStarted = mainStarted;
    }
}

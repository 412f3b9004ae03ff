// Stand-in for the private ad SDK com.ads.control, which can't be had here: its app-open-on-resume
// switch, which screens showing a full-screen ad turn off. No app-open ad is shown here either way.
package com.ads.control.ads;

public final class AppOpenManager {
    private static final AppOpenManager INSTANCE = new AppOpenManager();
    private boolean appResumeEnabled = true;

    public static AppOpenManager getInstance() {
        return INSTANCE;
    }

    public boolean isAppResumeEnabled() {
        return appResumeEnabled;
    }

    public void setAppResumeEnabled(boolean appResumeEnabled) {
        this.appResumeEnabled = appResumeEnabled;
    }
}

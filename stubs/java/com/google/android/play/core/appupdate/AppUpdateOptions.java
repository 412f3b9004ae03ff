// Stand-in for Play In-App Update's flow options. The stand-in never starts a flow, so the options
// only need to exist.
package com.google.android.play.core.appupdate;

public class AppUpdateOptions {
    public static AppUpdateOptions defaultOptions(int appUpdateType) {
        return new AppUpdateOptions();
    }
}

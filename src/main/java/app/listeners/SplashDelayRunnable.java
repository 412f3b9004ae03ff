/*
 * Runs after the splash wait and chooses between showing the splash ad and opening a screen
 * directly. Connectivity is checked once, at the start, and passed to the ad callbacks. A first
 * run shows an ad only when splashAdMode is 1. A returning launch shows an ad only if one is
 * already loaded. Other cases route straight away.
 */
package app.listeners;

import app.remote.AdManager;
import app.remote.AppConfig;
import network.NetworkUtils;

import com.beltalio.imagegenerator.activity.SplashActivity;

public final class SplashDelayRunnable implements Runnable {
    public final SplashTimer splashTimer;

    public SplashDelayRunnable(SplashTimer timer) {
        this.splashTimer = timer;
    }

    @Override
    public final void run() {
        boolean connected = NetworkUtils.isConnected(splashTimer.activity);
        // For example, a first run with splashAdMode 2 skips this branch and falls through to the
        // languages-or-home choice at the end.
        if (splashTimer.activity.firstRun && AdManager.splashAdMode == 1) {
            AdManager.CollageActionListener listener = new SplashAdCallbackFirst(this, connected);
            AdManager.showAd(splashTimer.activity, listener, "splash");
            return;
        }
        if (!splashTimer.activity.firstRun) {
            // Returning launches with no loaded ad skip the ad rather than wait for one.
            if (AdManager.adReady) {
                AdManager.showAd(splashTimer.activity, new SplashAdCallbackSecond(this, connected), "splash");
                return;
            }
            if (connected && splashTimer.activity.firstRun) {
                SplashActivity.openLanguages(splashTimer.activity);
                return;
            } else if (connected && AppConfig.showBillingScreenOnStart) {
                SplashActivity.openSubscription(splashTimer.activity);
                return;
            } else {
                SplashActivity.openHome(splashTimer.activity);
                return;
            }
        }

        // Reached only on a first run without ad mode 1: languages when online, home when offline.
        if (connected) {
            SplashActivity.openLanguages(splashTimer.activity);
        } else {
            SplashActivity.openHome(splashTimer.activity);
        }
    }
}

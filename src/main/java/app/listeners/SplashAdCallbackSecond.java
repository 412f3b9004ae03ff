/*
 * Applies the same after-ad routing as SplashAdCallbackFirst: languages for an online first run,
 * subscription when online with showBillingScreenOnStart, home otherwise. SplashDelayRunnable uses
 * it for returning launches when an ad is ready.
 */
package app.listeners;

import app.remote.AdManager;
import app.remote.AppConfig;

import com.beltalio.imagegenerator.activity.SplashActivity;

public final class SplashAdCallbackSecond implements AdManager.CollageActionListener {
    public final SplashDelayRunnable splashDelayRunnable;
    public final boolean connected;

    public SplashAdCallbackSecond(SplashDelayRunnable runnable, boolean connected) {
        this.splashDelayRunnable = runnable;
        this.connected = connected;
    }

    @Override
    public final void onAdShown() {

    }

    @Override
    public final void onAdClosed() {
        // connected was captured before the ad was shown, so a connection lost during the ad is
        // not noticed here.
        if (this.connected && this.splashDelayRunnable.splashTimer.activity.firstRun) {
            SplashActivity.openLanguages(this.splashDelayRunnable.splashTimer.activity);
        } else if (this.connected && AppConfig.showBillingScreenOnStart) {
            SplashActivity.openSubscription(this.splashDelayRunnable.splashTimer.activity);
        } else SplashActivity.openHome(this.splashDelayRunnable.splashTimer.activity);
    }
}

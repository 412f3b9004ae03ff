/*
 * Routes the splash screen after its ad closes. Online first runs go to languages; online launches
 * with the billing-on-start flag go to subscription; everything else goes home. The connected flag
 * is the value captured when the ad was requested, not when it closed.
 */
package app.listeners;

import app.remote.AdManager;
import app.remote.AppConfig;

import com.beltalio.imagegenerator.activity.SplashActivity;

public final class SplashAdCallbackFirst implements AdManager.CollageActionListener {
    public final SplashDelayRunnable splashDelayRunnable;
    public final boolean connected;

    public SplashAdCallbackFirst(SplashDelayRunnable runnable, boolean connected) {
        this.splashDelayRunnable = runnable;
        this.connected = connected;
    }

    @Override
    public final void onAdShown() {

    }

    @Override
    public final void onAdClosed() {
        // firstRun is read from the activity at close time, and it takes priority over the billing
        // screen.
        if (this.connected && this.splashDelayRunnable.splashTimer.activity.firstRun) {
            SplashActivity.openLanguages(this.splashDelayRunnable.splashTimer.activity);
        } else if (this.connected && AppConfig.showBillingScreenOnStart) {
            SplashActivity.openSubscription(this.splashDelayRunnable.splashTimer.activity);
        } else {
            SplashActivity.openHome(this.splashDelayRunnable.splashTimer.activity);
        }
    }
}

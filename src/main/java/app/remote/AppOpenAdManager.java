/*
 * Shows an app-open ad each time the app comes back to the foreground. It registers itself to get
 * activity callbacks, so it knows which activity is on screen, and to observe the process
 * lifecycle. On a process start, onStart checks the premium and ad flags. It then shows a loading
 * dialog over the current activity and starts an AppOpenAd load, whose callback receives the
 * dialog and a dismiss callback. The static isAdShowing flag, read in those checks, stops a second
 * ad from loading while one is up.
 */
package app.remote;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.faceswap.ai.art.avatar.generator.artgenerator.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.beltalio.imagegenerator.activity.SplashActivity;

public final class AppOpenAdManager implements androidx.lifecycle.LifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Replaced on each onStart that passes the checks, so it holds the callback of the most recent
     * load only.
     */
    public AppOpenLoadCallback loadCallback;
    /**
     * Set when an activity is started or resumed and cleared when one is destroyed. onStart reads
     * it for the dialog's host and for the resource lookup of the ad unit id.
     */
    public Activity currentActivity;

    public final com.beltalio.imagegenerator.Application application;

    public AppOpenAdManager(com.beltalio.imagegenerator.Application application) {
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
        // ProcessLifecycleOwner sends ON_START when the app as a whole comes to the foreground,
        // not for every activity, so onStart runs once per return to the app.
        androidx.lifecycle.ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Shows the ad if one isn't already showing.
     */
    @androidx.lifecycle.OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_START)
    public void onStart() {

        // If the user is premium
        // or the app opened in Splash screen
        if (AppConfig.isPremium || !RewardedAdManager.enableAds || !RewardedAdManager.adsReady || isAdShowing || currentActivity instanceof SplashActivity) {
            return;
        }

        // Reaching here needs a non-premium user, ads enabled and ready, no ad already showing, and
        // no splash screen in front.
        LoadingDialog loadingDialog = new LoadingDialog(currentActivity);
        loadingDialog.show();

        AdDismissCallback adDismissCallback = new AdDismissCallback(loadingDialog);
        loadCallback = new AppOpenLoadCallback(this, adDismissCallback, loadingDialog);
        AdRequest request = new AdRequest.Builder().build();

        // A null or empty ad unit id falls back to the id in the app's resources. The fallback is
        // stored back in the shared static field, so later loads reuse it.
        if (RewardedAdManager.appOpenAdId == null || RewardedAdManager.appOpenAdId.equalsIgnoreCase("")) {
            RewardedAdManager.appOpenAdId = currentActivity.getString(R.string.open_ad_admob);
        }

        // Open admob ads
        AppOpenAd.load(application, RewardedAdManager.appOpenAdId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }



    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Any activity being destroyed clears this field, even if another activity is still on
        // screen. The next started or resumed event sets it again.
        currentActivity = null;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Unused
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        // Unused
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Unused
    }

    /**
     * Read by onStart's early-return check.
     */
    public static boolean isAdShowing = false;
}

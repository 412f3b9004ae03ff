/*
 * Runs a two-second splash countdown, then does the launch bookkeeping in SharedPreferences file
 * "PHOTO_EDITOR_PRO_2019" and starts navigation. It clears the first-time flag and records the
 * first launch date once. It tracks the last launch date and a count of open days, resetting free
 * generations through CreditManager on a new day, or on every launch when generations are counted
 * per session. It sets the free limit to 0 once the open days pass AppConfig.freeGenerationDays.
 * Launches from notifications go straight to HomeActivity. Premium users go to languages or home.
 * Everyone else gets an ad preload and a SplashDelayRunnable after AppConfig.initWaitTimeSec
 * seconds.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import app.remote.AdManager;
import app.remote.AppConfig;
import app.remote.CreditManager;
import network.NetworkUtils;

import com.beltalio.imagegenerator.activity.HomeActivity;
import com.beltalio.imagegenerator.activity.SplashActivity;

public final class SplashTimer extends CountDownTimer {
    public final SplashActivity activity;

    public SplashTimer(SplashActivity activity) {
        // 2000 ms total with 1000 ms ticks; onTick does nothing, so only onFinish matters.
        super(2000L, 1000L);
        this.activity = activity;
    }

    @Override
    public final void onTick(long millisUntilFinished) {

    }

    @Override
    public final void onFinish() {
        // commit writes synchronously, so the flag is stored before any navigation below.
        activity.prefsEditor.putBoolean(activity.isFirstTimeKey, false).commit();
        String firstLaunchDate = activity.getSharedPreferences("PHOTO_EDITOR_PRO_2019", Context.MODE_PRIVATE).getString("FIRST_LAUNCH_DATE", "");
        // The first launch date is written only when none is stored, so later launches never
        // change it.
        if (firstLaunchDate.isEmpty()) {
            String date = AppConfig.getTodayDate();
            SharedPreferences.Editor editor = activity.getSharedPreferences("PHOTO_EDITOR_PRO_2019", Context.MODE_PRIVATE).edit();
            editor.putString("FIRST_LAUNCH_DATE", date);
            editor.apply();
        }

        String launchDate = activity.getSharedPreferences("PHOTO_EDITOR_PRO_2019", Context.MODE_PRIVATE).getString("LAST_LAUNCH_DATE", "");
        // Example: a stored last launch date from an earlier day differs from today's, so
        // generations reset and app_open_days rises by one. A second launch on the same day skips
        // this block unless freeGenerationsBySession is set.
        if (AppConfig.freeGenerationsBySession || launchDate.isEmpty() || !launchDate.equalsIgnoreCase(AppConfig.getTodayDate())) {
            String currentDate = AppConfig.getTodayDate();
            SharedPreferences.Editor editor = activity.getSharedPreferences("PHOTO_EDITOR_PRO_2019", Context.MODE_PRIVATE).edit();
            editor.putString("LAST_LAUNCH_DATE", currentDate);
            editor.apply();
            CreditManager.resetFreeGenerations(activity);
            SharedPreferences.Editor editor2 = activity.getSharedPreferences("PHOTO_EDITOR_PRO_2019", Context.MODE_PRIVATE).edit();
            SharedPreferences sharedPref2 = activity.getSharedPreferences("PHOTO_EDITOR_PRO_2019", Context.MODE_PRIVATE);
            editor2.putInt("app_open_days", sharedPref2.getInt("app_open_days", 0) + 1);
            editor2.apply();
        }
        SharedPreferences.Editor editor2 = activity.getSharedPreferences("PHOTO_EDITOR_PRO_2019", Context.MODE_PRIVATE).edit();
        SharedPreferences sharedPref2 = activity.getSharedPreferences("PHOTO_EDITOR_PRO_2019", Context.MODE_PRIVATE);
        int appOpenDays = sharedPref2.getInt("app_open_days", 0);
        // Example: with freeGenerationDays 3, the fourth counted day (app_open_days 4) sets the
        // limit to 0 before the reset. A value of 0 turns the cutoff off.
        if (!AppConfig.freeGenerationsBySession && AppConfig.freeGenerationDays != 0) {
            if (appOpenDays > AppConfig.freeGenerationDays) {
                AppConfig.freeGenerationLimit = 0;
                CreditManager.resetFreeGenerations(activity);
            }
        }

        if (activity.getIntent() != null) {
            // A notification launch forwards all launch extras to HomeActivity and returns early,
            // skipping the ad.
            if (activity.getIntent().getBooleanExtra("notification_clicked", false)) {
                Intent intent = new Intent(activity, HomeActivity.class);
                intent.putExtras(activity.getIntent());
                activity.startActivity(intent);
                return;
            } else {
                String module = activity.getIntent().getStringExtra("module");
                // A non-empty "module" extra is also treated as a notification launch: the new
                // intent is marked with notification_clicked and gets the launch extras.
                if (module != null && !module.equalsIgnoreCase("")) {
                    Intent intent = new Intent(activity, HomeActivity.class);
                    intent.putExtra("notification_clicked", true);
                    intent.putExtras(activity.getIntent());
                    activity.startActivity(intent);
                    return;
                }
            }
        }
        // Premium skips the splash ad entirely.
        if (AppConfig.isPremium) {
            // A premium first run goes to languages only when online; offline or returning premium
            // users go home.
            if (NetworkUtils.isConnected(activity) && activity.firstRun) {
                SplashActivity.openLanguages(activity);
                return;
            }
            SplashActivity.openHome(activity);
            return;
        }
        // The preload starts before the delay, so the ad has initWaitTimeSec seconds to load
        // before SplashDelayRunnable checks AdManager.adReady. Example: initWaitTimeSec 5 waits
        // 5000 ms on the main looper.
        AdManager.preloadAd(activity.adContainer, activity);
        new Handler(Looper.getMainLooper()).postDelayed(new SplashDelayRunnable(this), (AppConfig.initWaitTimeSec * 1000L));
    }
}

/*
 * Shows the splash layout, then hands startup to StartupTasks through the consent manager's
 * gatherConsent call. The static open methods each start the next screen (languages, home or
 * paywall) and finish the activity that calls them, so it leaves the back stack. The public fields
 * hold the preference names, the ad container and two billing clients. None of the billing clients
 * is assigned in this class.
 */
package com.beltalio.imagegenerator.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.faceswap.ai.art.avatar.generator.artgenerator.R;

import consent.ConsentManager;
import startup.StartupTasks;

/**
 * The launcher: shows the splash screen while the app starts up.
 */
public class SplashActivity extends AppCompatActivity {
    /** The preferences file of the first-run flag and the "*_first" flags. */
    public String prefsName = "sharedPrefs";
    /**
     * Both key fields hold the same string, so they name one preference entry.
     */
    public String firstRunKey = "isFirstTime";
    public String isFirstTimeKey = "isFirstTime";
    public SharedPreferences.Editor prefsEditor;
    /** A fresh install: the language screen comes next. */
    public boolean firstRun;
    /**
     * Assigned in onCreate from the splash layout; null before that.
     */
    public FrameLayout adContainer;
    /** Ads are started only if this allows them. */
    public ConsentManager consentManager = new ConsentManager(this);
    /** Listens for purchase updates; set up at start but not connected there. */
    public BillingClient billingConnection;
    /** Connected at start to look up the user's existing subscription. */
    public BillingClient startupBillingConnection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById can find adContainer.
        setContentView(R.layout.activity_splash);
        adContainer = findViewById(R.id.adContainer);
        // StartupTasks gets this activity, and the consent manager receives it as the work to
        // continue with.
        consentManager.gatherConsent(new StartupTasks(this));
    }

    /** The first run goes on to the language choice, which the user can't leave without saving. */
    public static void openLanguages(Activity activity) {
        Intent intent = new Intent(activity, LanguagesActivity.class);
        // The "isSplash" extra marks that the language screen was reached from the splash path.
        intent.putExtra("isSplash", true);
        activity.startActivity(intent);
        // Finishing the caller keeps Back on the language screen from returning to the splash.
        activity.finish();
    }

    public static void openHome(Activity activity) {
        activity.startActivity(new Intent(activity, HomeActivity.class));
        activity.finish();
    }

    /** The paywall at start; closing it goes on to the home screen. */
    public static void openSubscription(Activity activity) {
        activity.startActivity(new Intent(activity, SubscriptionActivity.class));
        activity.finish();
    }

    /** Notes that a feature module (onboarding, billing) has been set up for this start. */
    public void initFeature(String feature) {
        // Only writes a debug log line; no state is recorded.
        Log.d("SplashActivity", "feature ready: " + feature);
    }
}

package com.beltalio.imagegenerator.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.faceswap.ai.art.avatar.generator.artgenerator.R;

import consent.ConsentManager;

/**
 * The launcher: shows the splash screen while the app starts up.
 */
public class SplashActivity extends AppCompatActivity {
    /** The preferences file of the first-run flag and the "*_first" flags. */
    public String prefsName = "sharedPrefs";
    public String firstRunKey = "isFirstTime";
    public String isFirstTimeKey = "isFirstTime";
    public SharedPreferences.Editor prefsEditor;
    public boolean firstRun;
    /** Whether the first-run path (the language screen) is still to be taken. */
    public boolean pendingNavigation;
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
        setContentView(R.layout.activity_splash);
        adContainer = findViewById(R.id.adContainer);
    }

    /** Notes that a feature module (onboarding, billing) has been set up for this start. */
    public void initFeature(String feature) {
        Log.d("SplashActivity", "feature ready: " + feature);
    }
}

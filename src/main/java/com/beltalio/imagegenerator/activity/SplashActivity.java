package com.beltalio.imagegenerator.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.faceswap.ai.art.avatar.generator.artgenerator.R;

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        adContainer = findViewById(R.id.adContainer);
    }
}

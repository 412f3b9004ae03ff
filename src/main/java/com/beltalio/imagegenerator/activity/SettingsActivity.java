/*
 * Builds the settings screen in onCreate: it loads a medium native ad, sets the localized labels
 * and routes each row to a screen or an action. The pro card shows only for non-premium users and
 * opens SubscriptionActivity for a result under request code 101. When that screen returns
 * RESULT_OK, onActivityResult hides both the card and the ad container. Language opens
 * LanguagesActivity with isSplash false, and more apps opens AppConfig.moreAppsUrl in an external
 * viewer.
 */
package com.beltalio.imagegenerator.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.remote.AdManager;
import app.remote.AppConfig;
import app.remote.LocalizedStrings;

import com.faceswap.ai.art.avatar.generator.artgenerator.R;
import com.google.android.material.card.MaterialCardView;

import base.DialogHost;

import app.listeners.ExitDialogClickListener;
import actions.RateUsClickListener;

public class SettingsActivity extends DialogHost {
    public final static int DEFAULT_MODE = 0;
    public TextView titleView;
    public boolean adLoaded = false;
    public boolean proChecked = false;


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the pro card's request hides it, and the ad view is hidden
        // along with it.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            findViewById(R.id.proLayout).setVisibility(View.GONE);
            findViewById(R.id.ad).setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppConfig.preventScreenshots(getWindow());
        setContentView(R.layout.activity_settings);

        SharedPreferences prefs = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        titleView = findViewById(R.id.titleToolbar);

        // The native ad is inflated from ad_unified_medium into the nativeAdLarge container.
        AdManager.loadNativeAd(R.layout.ad_unified_medium, this, findViewById(R.id.nativeAdLarge));

        MaterialCardView proView = findViewById(R.id.proLayout);
        // The pro card is hidden for premium users, matching the credit-check bypass there.
        if (AppConfig.isPremium) {
            proView.setVisibility(View.GONE);
        } else {
            proView.setVisibility(View.VISIBLE);
        }

        proView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingsActivity.this, SubscriptionActivity.class);
                intent.putExtra("activity_result", true);
                // Code 101 is the one onActivityResult checks before hiding the pro card and the
                // ad.
                startActivityForResult(intent, 101);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

            }
        });

        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar back arrow behaves like the system back key.
                onBackPressed();
            }
        });


        findViewById(R.id.layoutShare).setOnClickListener(new com.applovin.mediation.nativeAds.a_2(this, 3));

        findViewById(R.id.layoutLanguage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent languageScreenIntent = new Intent(SettingsActivity.this, LanguagesActivity.class);
                languageScreenIntent.putExtra("isSplash", false);
                startActivity(languageScreenIntent);
            }
        });


        findViewById(R.id.layoutRateus).setOnClickListener(new RateUsClickListener(this, 1));

        findViewById(R.id.layoutPrivacy).setOnClickListener(new ExitDialogClickListener(this, 2));

        findViewById(R.id.layoutMoreApps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final SettingsActivity activity = SettingsActivity.this;
                try {
                    // Opens the configured URL with ACTION_VIEW. If no installed app can handle
                    // it, ActivityNotFoundException becomes a toast instead of a crash.
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(AppConfig.moreAppsUrl)));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, LocalizedStrings.translate("went_wrong"), Toast.LENGTH_SHORT).show();
                }
            }
        });


        ((TextView) findViewById(R.id.titleToolbar)).setText(LocalizedStrings.translate("settings"));
        ((TextView) findViewById(R.id.tv_language)).setText(LocalizedStrings.translate("language"));
        ((TextView) findViewById(R.id.tvShare)).setText(LocalizedStrings.translate("share_with_friends"));
        ((TextView) findViewById(R.id.tvRateus)).setText(LocalizedStrings.translate("rate_us"));
        ((TextView) findViewById(R.id.tvMoreApps)).setText(LocalizedStrings.translate("more_apps_from_us"));
        ((TextView) findViewById(R.id.tvPrivacy)).setText(LocalizedStrings.translate("privacy_policy"));
        ((TextView) findViewById(R.id.tv_unlock_unlimited_accss)).setText(LocalizedStrings.translate("unlock_unlimited_accss"));

    }
}

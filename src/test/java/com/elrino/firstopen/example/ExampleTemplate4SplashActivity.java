/*
 * Template 4 host splash with its own static config, built like template 1's but with template 4
 * types. It has a splash layout holding a native slot, a two-id native ad in the SplashConfig,
 * language models made from codes only, and a first onboarding page that carries four extra layout
 * ids. RunFirstOpenExample can start this activity by name through the firstopen.splash property.
 */
package com.elrino.firstopen.example;

import static com.elrino.firstopen.example.ExampleSplashActivity.BANNER;
import static com.elrino.firstopen.example.ExampleSplashActivity.INTER;
import static com.elrino.firstopen.example.ExampleSplashActivity.NATIVE;

import android.content.Context;
import android.os.Bundle;

import com.elrino.firstopen.R;
import com.elrino.firstopen.vsltemplate4.VslTemplate4Config;
import com.elrino.firstopen.vsltemplate4.model.VslTemplate4LanguageModel;
import com.elrino.firstopen.vsltemplate4.splash.VslTemplate4SplashActivity;
import com.elrino.firstopen.vsltemplatecore.config.LanguageConfig;
import com.elrino.firstopen.vsltemplatecore.config.NativeAdConfig;
import com.elrino.firstopen.vsltemplatecore.config.OnboardingConfig;
import com.elrino.firstopen.vsltemplatecore.config.SplashConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Example host of the first-open library, template 4: the host's splash is template 4's splash
 * with the host's config (Google's public test ad units: four per native slot, five splash
 * interstitials for the new- and old-user ids, a splash native) and the same next screen as
 * template 1's host splash.
 */
public class ExampleTemplate4SplashActivity extends VslTemplate4SplashActivity {
    @Override
    public int getLayoutRes() {
        // A different layout from the other hosts because this template's SplashConfig also
        // carries a native ad.
        return R.layout.fo_activity_splash_native;
    }

    @Override
    public VslTemplate4Config initTemplateConfig() {
        return config(this);
    }

    /** Template 4's config for this host. */
    public static VslTemplate4Config config(Context context) {
        NativeAdConfig two = new NativeAdConfig(Arrays.asList(NATIVE, NATIVE), R.layout.fo_native_ad, null);
        // Four copies of the one native id. It is used for both language slots, the first
        // onboarding page and the full-screen page.
        NativeAdConfig four = new NativeAdConfig(Arrays.asList(NATIVE, NATIVE, NATIVE, NATIVE), R.layout.fo_native_ad, null);
        // Codes only, and the first is "en-US" rather than "en". Row 1 is still "fr", as in the
        // other hosts.
        List<VslTemplate4LanguageModel> languages = Arrays.asList(
                new VslTemplate4LanguageModel("en-US"), new VslTemplate4LanguageModel("fr"),
                new VslTemplate4LanguageModel("es"), new VslTemplate4LanguageModel("de"),
                new VslTemplate4LanguageModel("hi"), new VslTemplate4LanguageModel("pt-BR"));
        // One fragment layout id serves both as the page layout and, four times over, as the
        // entries of the first page's second list.
        int page = R.layout.fo_fragment_onboarding;
        // Only the first page gets the four-id native config and a non-empty second list. The
        // later content pages use the two-id config and an empty list.
        OnboardingConfig.IOnboardingData first = new OnboardingConfig.IOnboardingData.OnboardingContent(
                page, Arrays.asList(page, page, page, page), four);
        OnboardingConfig.IOnboardingData content = new OnboardingConfig.IOnboardingData.OnboardingContent(
                page, Collections.emptyList(), two);
        // The splash gets the two-id native config where template 1's host passes null. Onboarding
        // has four entries again (first, content, full-screen ad page, content), so four Next
        // clicks leave it.
        return new VslTemplate4Config(
                new SplashConfig(Arrays.asList(BANNER, BANNER), two, Arrays.asList(INTER, INTER, INTER, INTER, INTER)),
                new LanguageConfig(R.layout.fo_activity_language, R.layout.fo_item_language, four, four,
                        languages, null),
                new OnboardingConfig(R.layout.fo_activity_onboarding, Arrays.asList(first, content,
                        new OnboardingConfig.IOnboardingData.OnboardingAdFullScreen(
                                R.layout.fo_fragment_onboarding_ad_full_screen, four),
                        content)));
    }

    /** Null: the language the user picks. */
    @Override
    public String initDefaultLanguage() {
        return null;
    }

    @Override
    public void handleRemoteConfig(FirebaseRemoteConfig config) {
        // This host keeps no remote-config keys of its own.
    }

    /** Where the first-open flow ends: the host's own main screen. */
    @Override
    public void nextScreen(Context context, Bundle extras) {
        ExampleMainActivity.start(context, extras);
    }
}

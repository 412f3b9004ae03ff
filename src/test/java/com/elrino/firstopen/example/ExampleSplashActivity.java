/*
 * Template 1 host splash. The template's splash base class calls the overrides here for its
 * layout, config, default language, remote-config hook and final destination. The static config
 * method builds the whole VslFOTemplate1Config. It is public so the other example hosts and
 * Template1FlowTest can reuse its languages, layouts and onboarding pages without launching this
 * activity. The three string constants are the only ad unit ids the examples use, and every slot
 * repeats one of them.
 */
package com.elrino.firstopen.example;

import android.content.Context;
import android.os.Bundle;

import com.elrino.firstopen.R;
import com.elrino.firstopen.vsltemplate1.VslFOTemplate1Config;
import com.elrino.firstopen.vsltemplate1.model.VslFOLanguageModel;
import com.elrino.firstopen.vsltemplate1.splash.VslFOSplashActivity;
import com.elrino.firstopen.vsltemplatecore.config.LanguageConfig;
import com.elrino.firstopen.vsltemplatecore.config.NativeAdConfig;
import com.elrino.firstopen.vsltemplatecore.config.OnboardingConfig;
import com.elrino.firstopen.vsltemplatecore.config.SplashConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Example host of the first-open library: the host's splash is template 1's splash with the
 * host's config (layouts, languages, onboarding pages and ad units, here Google's public test
 * units) and the host's next screen.
 */
public class ExampleSplashActivity extends VslFOSplashActivity {
    /**
     * Package-private so the other example hosts in this package share the same ids, including the
     * template 4 host through static imports.
     */
    static final String NATIVE = "ca-app-pub-3940256099942544/2247696110";
    static final String BANNER = "ca-app-pub-3940256099942544/6300978111";
    static final String INTER = "ca-app-pub-3940256099942544/1033173712";

    @Override
    public int getLayoutRes() {
        return R.layout.fo_activity_splash;
    }

    @Override
    public VslFOTemplate1Config initTemplate1Config() {
        return config(this);
    }

    /** Template 1's config for this host. */
    public static VslFOTemplate1Config config(Context context) {
        // Both native configs repeat one unit id, two or four times. The list length is how many
        // ids the slot gets, and the null third argument is passed on as is.
        NativeAdConfig two = new NativeAdConfig(Arrays.asList(NATIVE, NATIVE), R.layout.fo_native_ad, null);
        NativeAdConfig four = new NativeAdConfig(Arrays.asList(NATIVE, NATIVE, NATIVE, NATIVE), R.layout.fo_native_ad, null);
        // Row order matters to the tests. Row 1 has code "fr" and row 3 has code "de", which is
        // why picking rows 1 and 3 yields "fr" and "de".
        List<VslFOLanguageModel> languages = Arrays.asList(
                new VslFOLanguageModel(R.drawable.ic_language_us, context.getString(R.string.language_english), "en"),
                new VslFOLanguageModel(R.drawable.ic_language_fr, context.getString(R.string.language_french), "fr"),
                new VslFOLanguageModel(R.drawable.ic_language_es, context.getString(R.string.language_spanish), "es"),
                new VslFOLanguageModel(R.drawable.ic_language_de, context.getString(R.string.language_deutsch), "de"),
                new VslFOLanguageModel(R.drawable.ic_language_hi, context.getString(R.string.language_hindi), "hi"),
                new VslFOLanguageModel(R.drawable.ic_language_pt, context.getString(R.string.language_portuguese), "pt"));
        // One content page object, with an empty second list and the two-id native config, is
        // reused for onboarding pages 1, 2 and 4.
        OnboardingConfig.IOnboardingData page = new OnboardingConfig.IOnboardingData.OnboardingContent(
                R.layout.fo_fragment_onboarding, Collections.emptyList(), two);
        // Onboarding has four entries and the third is the full-screen ad page. Four Next clicks
        // therefore leave onboarding, and pager index 2 is the full-screen page that
        // Template1FlowTest checks.
        return new VslFOTemplate1Config(
                new SplashConfig(Arrays.asList(BANNER, BANNER), null, Arrays.asList(INTER, INTER)),
                new LanguageConfig(R.layout.fo_activity_language, R.layout.fo_item_language, two, four,
                        languages, null),
                new OnboardingConfig(R.layout.fo_activity_onboarding, Arrays.asList(page, page,
                        new OnboardingConfig.IOnboardingData.OnboardingAdFullScreen(
                                R.layout.fo_fragment_onboarding_ad_full_screen, four),
                        page)));
    }

    /** Null: the language the user picks (or English when the language screens are skipped). */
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

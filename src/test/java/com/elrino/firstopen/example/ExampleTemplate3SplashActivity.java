/*
 * Template 3 host splash. It takes only the language layouts and the four-id native config from
 * template 1's config and builds the rest itself, using that four-id config for every native slot.
 * Languages are given as bare codes. Onboarding keeps template 1's four-page shape, and the config
 * adds template 3's question screen and a SystemConfig of three flags.
 */
package com.elrino.firstopen.example;

import android.content.Context;
import android.os.Bundle;

import com.elrino.firstopen.R;
import com.elrino.firstopen.core.data.model.FOLanguage;
import com.elrino.firstopen.vsltemplate1.VslFOTemplate1Config;
import com.elrino.firstopen.vsltemplate3.VslTemplate3Config;
import com.elrino.firstopen.vsltemplate3.config.QuestionConfig;
import com.elrino.firstopen.vsltemplate3.model.VslTemplate3AnswerModel;
import com.elrino.firstopen.vsltemplate3.model.VslTemplate3LanguageModel;
import com.elrino.firstopen.vsltemplate3.splash.VslTemplate3SplashActivity;
import com.elrino.firstopen.vsltemplatecore.config.LanguageConfig;
import com.elrino.firstopen.vsltemplatecore.config.NativeAdConfig;
import com.elrino.firstopen.vsltemplatecore.config.OnboardingConfig;
import com.elrino.firstopen.vsltemplatecore.config.SplashConfig;
import com.elrino.firstopen.vsltemplatecore.config.SystemConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Example host of the first-open library, template 3: the same host's splash on template 3, with
 * template 1's layouts, the language codes (template 3 names and flags them itself), four ad units
 * for each language native and for the first and full-screen onboarding pages, five splash
 * interstitial units and a question screen.
 */
public class ExampleTemplate3SplashActivity extends VslTemplate3SplashActivity {
    @Override
    public int getLayoutRes() {
        return R.layout.fo_activity_splash;
    }

    @Override
    public VslTemplate3Config initTemplateConfig() {
        // Only the layout id, item layout id and second native config are read from this base. Its
        // languages and onboarding pages go unused.
        VslFOTemplate1Config base = ExampleSplashActivity.config(this);
        LanguageConfig lfo = base.getLanguageConfig();
        // getNativeAd2 is the second native config given to template 1's LanguageConfig, the one
        // holding four ids.
        NativeAdConfig four = lfo.getNativeAd2();
        List<FOLanguage> languages = new ArrayList<>();
        // The last code is "pt-BR" where template 1 uses "pt". The order keeps "fr" at row 1 for
        // the tests that pick row 1.
        for (String code : Arrays.asList("en", "fr", "es", "de", "hi", "pt-BR")) {
            languages.add(new VslTemplate3LanguageModel(code));
        }
        // Unlike template 1's page, this content page carries the four-id native config. It fills
        // pages 1, 2 and 4.
        OnboardingConfig.IOnboardingData page = new OnboardingConfig.IOnboardingData.OnboardingContent(
                R.layout.fo_fragment_onboarding, Collections.emptyList(), four);
        // The same three answers as template 2's, built with template 3's model type. None starts
        // checked, so the question Next button starts disabled.
        List<VslTemplate3AnswerModel> answers = Arrays.asList(
                new VslTemplate3AnswerModel(R.string.fo_answer_portraits, R.string.fo_answer_portraits_text, false),
                new VslTemplate3AnswerModel(R.string.fo_answer_art, R.string.fo_answer_art_text, false),
                new VslTemplate3AnswerModel(R.string.fo_answer_restore, R.string.fo_answer_restore_text, false));
        // Five interstitial ids, one more than the number of native ids used elsewhere in this
        // config.
        String inter = ExampleSplashActivity.INTER;
        // Config parts in constructor order: splash, language, onboarding, question, then
        // SystemConfig built with true, false, true.
        return new VslTemplate3Config(
                new SplashConfig(Arrays.asList(ExampleSplashActivity.BANNER, ExampleSplashActivity.BANNER), null,
                        Arrays.asList(inter, inter, inter, inter, inter)),
                new LanguageConfig(lfo.getLayoutId(), lfo.getItemLayoutId(), four, four, languages, null),
                new OnboardingConfig(R.layout.fo_activity_onboarding, Arrays.asList(page, page,
                        new OnboardingConfig.IOnboardingData.OnboardingAdFullScreen(
                                R.layout.fo_fragment_onboarding_ad_full_screen, four),
                        page)),
                new QuestionConfig(R.layout.fo_activity_question, R.layout.fo_item_answer, answers, four, four),
                new SystemConfig(true, false, true));
    }

    @Override
    public String initDefaultLanguage() {
        return null;
    }

    @Override
    public void handleRemoteConfig(FirebaseRemoteConfig config) {
        // This host keeps no remote-config keys of its own.
    }

    @Override
    public void nextScreen(Context context, Bundle extras) {
        ExampleMainActivity.start(context, extras);
    }
}

/*
 * Template 2 host splash, built by converting template 1's config. It calls
 * ExampleSplashActivity.config, rewraps each language as a template 2 language model, and reuses
 * the language screen layouts, native configs and onboarding config. It then adds template 2's
 * question screen. The splash, language, onboarding and question parts are passed to
 * VslTemplate2Config by position.
 */
package com.elrino.firstopen.example;

import android.content.Context;
import android.os.Bundle;

import com.elrino.firstopen.R;
import com.elrino.firstopen.core.data.model.FOLanguage;
import com.elrino.firstopen.vsltemplate1.VslFOTemplate1Config;
import com.elrino.firstopen.vsltemplate2.VslTemplate2Config;
import com.elrino.firstopen.vsltemplate2.config.QuestionConfig;
import com.elrino.firstopen.vsltemplate2.model.VslTemplate2AnswerModel;
import com.elrino.firstopen.vsltemplate2.model.VslTemplate2LanguageModel;
import com.elrino.firstopen.vsltemplate2.splash.VslTemplate2SplashActivity;
import com.elrino.firstopen.vsltemplatecore.config.LanguageConfig;
import com.elrino.firstopen.vsltemplatecore.config.SplashConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Example host of the first-open library, template 2: the same host's splash on template 2, with
 * template 1's layouts, languages and onboarding pages, five splash interstitial units (the
 * template's remote ids fall back to them by position) and a question screen.
 */
public class ExampleTemplate2SplashActivity extends VslTemplate2SplashActivity {
    @Override
    public int getLayoutRes() {
        return R.layout.fo_activity_splash;
    }

    @Override
    public VslTemplate2Config initTemplate1Config() {
        // Building template 1's config needs a Context, so the language names resolve through this
        // activity's resources.
        VslFOTemplate1Config base = ExampleSplashActivity.config(this);
        List<FOLanguage> languages = new ArrayList<>();
        // Copies flag, name and code field by field. Template 1's order is kept, so row 1 is still
        // "fr" for the tests that pick row 1.
        for (FOLanguage language : base.getLanguageConfig().getListLanguage()) {
            languages.add(new VslTemplate2LanguageModel(language.getFlag(), language.getLanguageName(), language.getLanguageCode()));
        }
        LanguageConfig lfo = base.getLanguageConfig();
        // Five interstitial ids here against two in template 1. Both native slots of the question
        // screen reuse the two-id native config from the first language screen.
        return new VslTemplate2Config(
                new SplashConfig(Arrays.asList(ExampleSplashActivity.BANNER, ExampleSplashActivity.BANNER), null,
                        Arrays.asList(ExampleSplashActivity.INTER, ExampleSplashActivity.INTER, ExampleSplashActivity.INTER, ExampleSplashActivity.INTER, ExampleSplashActivity.INTER)),
                new LanguageConfig(lfo.getLayoutId(), lfo.getItemLayoutId(), lfo.getNativeAd1(), lfo.getNativeAd2(), languages, null),
                base.getOnboardingConfig(),
                new QuestionConfig(R.layout.fo_activity_question, R.layout.fo_item_answer, answers(), lfo.getNativeAd1(), lfo.getNativeAd1()));
    }

    /** The question's answers, none chosen. */
    static List<VslTemplate2AnswerModel> answers() {
        // A fixed-size list in which every answer starts unchecked. This matches
        // QuestionTemplatesFlowTest, which expects the question Next button to be disabled until
        // an answer is picked.
        return Arrays.asList(
                new VslTemplate2AnswerModel(R.string.fo_answer_portraits, R.string.fo_answer_portraits_text, false),
                new VslTemplate2AnswerModel(R.string.fo_answer_art, R.string.fo_answer_art_text, false),
                new VslTemplate2AnswerModel(R.string.fo_answer_restore, R.string.fo_answer_restore_text, false));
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

/*
 * First LFO language screen: it hands the LFO1 native ad setting to the base screen, keeps a
 * language-state collection alive in its lifecycle scope, and preloads ads for the screen the
 * remote settings say comes next. Choosing a language moves on only when lfo2Enable is on, and the
 * next-button callback only logs events.
 */
package com.elrino.firstopen.vsltemplate2.language

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.elrino.firstopen.core.ads.config.NativeConfig
import com.elrino.firstopen.utils.FirebaseAnalyticsUtils
import com.elrino.firstopen.vsltemplate2.admanager.NativeLFOConfig
import com.elrino.firstopen.vsltemplate2.admanager.NativeLFOUtils
import com.elrino.firstopen.vsltemplate2.admanager.NativeOBUtils
import com.elrino.firstopen.vsltemplate2.admanager.NativeQuestionUtils
import com.elrino.firstopen.vsltemplate2.data.remoteconfig.vslTemplate2RemoteConfig
import com.elrino.firstopen.vsltemplate2.model.VslTemplate2LanguageModel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

class VslTemplate2Language1Activity : VslTemplate2LanguageActivity() {

    override fun getNativeAdConfiguration(): NativeConfig {
        return NativeLFOConfig.getAdLFO1Config()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Emissions without a selected language are dropped and the rest are collected with no
        // action, so nothing here reacts to them.
        lifecycleScope.launch {
            getLanguageState().filter {
                it.languageSelected != null
            }.collect()
        }
        // Runs on every onCreate, so a recreated screen preloads again.
        preloadNativeAds()
    }

    override fun onLanguageSelected(language: VslTemplate2LanguageModel) {
        // With lfo2Enable off, a selection neither logs nor navigates here.
        if (vslTemplate2RemoteConfig.lfo2Enable) {
            FirebaseAnalyticsUtils.logEventCompleteLFO1()
            openNextLFO(VslTemplate2Language2Activity::class.java)
        }
    }

    private fun preloadNativeAds() {
        if (vslTemplate2RemoteConfig.lfo2Enable) {
            // Only this preload runs in a coroutine; the others are called directly.
            lifecycleScope.launch {
                NativeLFOUtils.preloadNativeDupAtLFO1(this@VslTemplate2Language1Activity)
            }
        }
        // The question and onboarding branches exclude each other; inside each branch, every
        // preload is gated by its own remote flag.
        if (vslTemplate2RemoteConfig.showQuestionFlow) {
            if (vslTemplate2RemoteConfig.questionShowNativeQuestion1) {
                NativeQuestionUtils.preloadQuestion1(this@VslTemplate2Language1Activity)
            }
        } else {
            if (vslTemplate2RemoteConfig.obShowNativeOb1) {
                NativeOBUtils.preloadNativeContentByIndex(this@VslTemplate2Language1Activity, 0)
            }
            if (vslTemplate2RemoteConfig.obShowNativeHighOBFullScr) {
                NativeOBUtils.preloadNativeFullScr2Floor(this@VslTemplate2Language1Activity)
            }
        }
    }

    override fun onButtonLanguageNextListener() {
        // Logs both the LFO1 and the whole-flow completion events, with no navigation in this
        // method.
        FirebaseAnalyticsUtils.logEventCompleteLFO1()
        FirebaseAnalyticsUtils.logEventCompleteLFOFlow()
    }
}

/*
 * First language screen of the LFO flow: it extends the shared language activity and logs
 * analytics events. When remote config enables a second step, picking a language opens
 * VslTemplate3Language2Activity. On creation it starts a coroutine that waits for the first state
 * with a selected language, then preloads native ads for the LFO, OB and question screens
 * according to remote config flags. getNativeAdConfiguration returns the LFO-1 native config when
 * NativeLFOUtils enables it, otherwise null.
 */
package com.elrino.firstopen.vsltemplate3.language

import android.os.Bundle

import androidx.lifecycle.lifecycleScope

import com.elrino.firstopen.core.ads.config.NativeConfig
import com.elrino.firstopen.utils.FirebaseAnalyticsUtils
import com.elrino.firstopen.vsltemplate3.admanager.NativeLFOConfig
import com.elrino.firstopen.vsltemplate3.admanager.NativeLFOUtils
import com.elrino.firstopen.vsltemplate3.admanager.NativeOBUtils
import com.elrino.firstopen.vsltemplate3.admanager.NativeQuestionUtils
import com.elrino.firstopen.vsltemplate3.data.remoteconfig.vslTemplate3RemoteConfig
import com.elrino.firstopen.vsltemplate3.model.VslTemplate3LanguageModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class VslTemplate3Language1Activity : VslTemplate3LanguageActivity() {

    override fun onLanguageSelected(language: VslTemplate3LanguageModel) {
        // With the second LFO step disabled, selecting a language neither logs nor navigates here;
        // completion is then logged from the next button.
        if (vslTemplate3RemoteConfig.lfo2Enable) {
            FirebaseAnalyticsUtils.logEventCompleteLFO1()
            openNextLFO(VslTemplate3Language2Activity::class.java)
        }
    }

    override fun onButtonLanguageNextListener() {
        FirebaseAnalyticsUtils.logEventCompleteLFO1()
        FirebaseAnalyticsUtils.logEventCompleteLFOFlow()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            // delay until language is actually selected
            getLanguageState()
                .filter { it.languageSelected != null }
                .first()
        }

        requestAds()
    }

    private fun requestAds() {
        // LFO-1
        if (vslTemplate3RemoteConfig.lfo2Enable) {
            lifecycleScope.launch {
                NativeLFOUtils.preloadNativeDupAtLFO1(this@VslTemplate3Language1Activity)
            }
        }

        //OB-1
        if (!NativeOBUtils.isPreloadOB1NativeHighFloorReady()) {
            lifecycleScope.launch(Dispatchers.IO) {
                NativeOBUtils.preloadNativeOB1DoubleIds(
                    this@VslTemplate3Language1Activity,
                    "PRELOAD_KEY_NATIVE_OB1_2FLOOR_2",
                    "PRELOAD_KEY_NATIVE_OB1_ALL_PRICE"
                )
            }
        }

        if (vslTemplate3RemoteConfig.obShowNativeHighOBFullScr) {
            NativeOBUtils.preloadNativeFullScr2Floor(this)
        }

        // The question 1 native is preloaded only when both the question flow and its native ad
        // are enabled in remote config.
        if (vslTemplate3RemoteConfig.showQuestionFlow && vslTemplate3RemoteConfig.questionShowNativeQuestion1) {
            NativeQuestionUtils.preloadQuestion1(this)
        }
    }

    override fun getNativeAdConfiguration(): NativeConfig? {
        return if (NativeLFOUtils.isEnableNativeLFO1()) {
            NativeLFOConfig.getAdLFO1ConfigForShowing()
        } else {
            null
        }
    }
}

/*
 * Drives the first language screen of the first-open flow. It supplies a native ad config only
 * while the LFO1 native ad is enabled. When the second language screen is enabled, picking a
 * language opens one of four second-screen activities, chosen by which preloaded native ad is
 * ready. onCreate starts ad preloads for the later screens. The Next button only logs completion
 * events here.
 */
package com.elrino.firstopen.vsltemplate4.language.language1

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.elrino.firstopen.core.ads.config.NativeConfig
import com.elrino.firstopen.utils.FirebaseAnalyticsUtils
import com.elrino.firstopen.vsltemplate4.VslTemplate4FirstOpenSDK
import com.elrino.firstopen.vsltemplate4.admanager.nativead.lfo.NativeLFOConfig
import com.elrino.firstopen.vsltemplate4.admanager.nativead.lfo.NativeLFOUtils
import com.elrino.firstopen.vsltemplate4.admanager.nativead.ob.NativeOBUtils
import com.elrino.firstopen.vsltemplate4.data.remoteconfig.vslTemplate4RemoteConfig
import com.elrino.firstopen.vsltemplate4.language.VslTemplate4LanguageActivity
import com.elrino.firstopen.vsltemplate4.language.language2.VslTemplate4Language21Activity
import com.elrino.firstopen.vsltemplate4.language.language2.VslTemplate4Language22Activity
import com.elrino.firstopen.vsltemplate4.language.language2.VslTemplate4Language23Activity
import com.elrino.firstopen.vsltemplate4.language.language2.VslTemplate4Language24Activity
import com.elrino.firstopen.vsltemplate4.model.VslTemplate4LanguageModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

open class VslTemplate4Language1BaseActivity : VslTemplate4LanguageActivity() {

    /**
     * Returns null instead of a config when the LFO1 native ad is disabled.
     */
    override fun getNativeAdConfiguration(): NativeConfig? {
        return if (NativeLFOUtils.isEnableNativeLFO1) {
            NativeLFOConfig.getAdLFO1ConfigForShowing()
        } else {
            null
        }
    }

    override fun onLanguageSelected(language: VslTemplate4LanguageModel) {
        // When lfo2Enable is false, selecting a language opens nothing from this method.
        if (vslTemplate4RemoteConfig.lfo2Enable) {
            FirebaseAnalyticsUtils.logEventCompleteLFO1()
            // Preload keys are checked in order and the first ready one wins. For example, if the
            // 2FLOOR ad is not ready but 2FLOOR_1 is, Language22 opens. If none of the three is
            // ready, Language24 opens.
            openNextLFO(
                if (NativeLFOUtils.isPreloadNativeReady(preloadKey = "PRELOAD_KEY_NATIVE_LFO2_2FLOOR")) {
                    VslTemplate4Language21Activity::class.java
                } else if (NativeLFOUtils.isPreloadNativeReady(preloadKey = "PRELOAD_KEY_NATIVE_LFO2_2FLOOR_1")) {
                    VslTemplate4Language22Activity::class.java
                } else if (NativeLFOUtils.isPreloadNativeReady(preloadKey = "PRELOAD_KEY_NATIVE_LFO2_2FLOOR_2")) {
                    VslTemplate4Language23Activity::class.java
                } else {
                    VslTemplate4Language24Activity::class.java
                }
            )
        }
    }

    /**
     * Logs both the LFO1 completion and the whole-flow completion events. No screen is opened from
     * this method.
     */
    override fun onButtonLanguageNextListener() {
        FirebaseAnalyticsUtils.logEventCompleteLFO1()
        FirebaseAnalyticsUtils.logEventCompleteLFOFlow()
    }

    override val TAG: String = "VslTemplate4Language1BaseActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        VslTemplate4FirstOpenSDK.logInfo("$TAG is showing")

        lifecycleScope.launch {
            getLanguageState().filter { it.languageSelected != null }.first()
        }

        requestAds()
    }

    private fun requestAds() {
        // Uses the same flag as onLanguageSelected, so the LFO2 ads are preloaded only when that
        // routing can happen.
        if (vslTemplate4RemoteConfig.lfo2Enable) {
            lifecycleScope.launch {
                NativeLFOUtils.preloadNativeDupAtLFO1(this@VslTemplate4Language1BaseActivity)
            }
        }

        // The OB1 double-id preload is skipped when the high-floor ad is already ready. Otherwise
        // it runs on the IO dispatcher.
        if (!NativeOBUtils.isPreloadOB1NativeHighFloorReady()) {
            lifecycleScope.launch(Dispatchers.IO) {
                NativeOBUtils.preloadNativeOB1DoubleIds(
                    this@VslTemplate4Language1BaseActivity,
                    "PRELOAD_KEY_NATIVE_OB1_2FLOOR_2",
                    "PRELOAD_KEY_NATIVE_OB1_ALL_PRICE"
                )
            }
        }

        // The full-screen native preload depends only on its own remote flag. It is called
        // directly, not inside a coroutine.
        if (vslTemplate4RemoteConfig.obShowNativeHighOBFullScr) {
            NativeOBUtils.preloadNativeFullScr2Floor(this)
        }

    }
}

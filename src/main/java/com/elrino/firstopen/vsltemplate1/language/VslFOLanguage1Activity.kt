/*
 * Implements the first language screen on top of the shared language activity. It supplies this
 * screen's native ad config and starts ad preloads at creation, each behind its own remote flag.
 * When a language is tapped and the second language screen is enabled remotely, it logs completion
 * and moves there. The Next button hook logs both this step and the whole language flow.
 */
package com.elrino.firstopen.vsltemplate1.language

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.elrino.firstopen.core.ads.config.NativeConfig
import com.elrino.firstopen.utils.FirebaseAnalyticsUtils
import com.elrino.firstopen.vsltemplate1.admanager.NativeLFOConfig
import com.elrino.firstopen.vsltemplate1.admanager.NativeLFOUtils
import com.elrino.firstopen.vsltemplate1.admanager.NativeOBUtils
import com.elrino.firstopen.vsltemplate1.data.remoteconfig.vslRemoteFirstOpen
import com.elrino.firstopen.vsltemplate1.model.VslFOLanguageModel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

class VslFOLanguage1Activity : VslFOLanguageActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            getLanguageState()
                .filter { it.languageSelected != null }
                .collect()
        }
        requestAds()
    }

    override fun getNativeAdConfiguration(): NativeConfig {
        return NativeLFOConfig.getAdLFO1Config()
    }

    override fun onLanguageSelected(language: VslFOLanguageModel) {
        // With the flag off, this override does nothing on selection, leaving the Next button as
        // the way forward.
        if (vslRemoteFirstOpen.lfo2Enable) {
            FirebaseAnalyticsUtils.logEventCompleteLFO1()
            openNextLFO(VslFOLanguage2Activity::class.java)
        }
    }

    override fun onButtonLanguageNextListener() {
        FirebaseAnalyticsUtils.logEventCompleteLFO1()
        FirebaseAnalyticsUtils.logEventCompleteLFOFlow()
    }

    private fun requestAds() {
        if (vslRemoteFirstOpen.lfo2Enable) {
            // The preload runs in a coroutine tied to this activity's lifecycle, so it is
            // cancelled if the activity is destroyed first.
            lifecycleScope.launch {
                NativeLFOUtils.preloadNativeDupAtLFO1(this@VslFOLanguage1Activity)
            }
        }
        if (vslRemoteFirstOpen.obShowNativeOb1) {
            NativeOBUtils.preloadNativeContentByIndex(this, 0)
        }
        if (vslRemoteFirstOpen.obShowNativeHighOBFullScr) {
            NativeOBUtils.preloadNativeFullScr2Floor(this)
        }
    }
}

/*
 * Changes two hooks of the first language screen: the native config shown and what Next logs. The
 * override of onButtonLanguageNextListener doesn't call super, so the first screen's own handling
 * of that hook doesn't run here.
 */
package com.elrino.firstopen.vsltemplate1.language

import com.elrino.firstopen.core.ads.config.NativeConfig
import com.elrino.firstopen.utils.FirebaseAnalyticsUtils
import com.elrino.firstopen.vsltemplate1.admanager.NativeLFOConfig

/**
 * Second language screen, opened from the first once a language is picked while the remote config
 * enables it. It starts with that language selected and shows the duplicate native ad that the
 * first screen preloaded; Next here completes the language flow.
 */
class VslFOLanguage2Activity : VslFOLanguageActivity() {
    override fun getNativeAdConfiguration(): NativeConfig {
        return NativeLFOConfig.getNativeConfigDupShowing()
    }

    override fun onButtonLanguageNextListener() {
        FirebaseAnalyticsUtils.logEventCompleteLFO2()
        FirebaseAnalyticsUtils.logEventCompleteLFOFlow()
    }
}

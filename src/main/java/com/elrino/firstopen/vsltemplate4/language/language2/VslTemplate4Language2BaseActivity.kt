/*
 * Fills in three hooks of VslTemplate4LanguageActivity for the second screen: which native config
 * to show, what Next records, and a log line on creation.
 */
package com.elrino.firstopen.vsltemplate4.language.language2

import android.os.Bundle
import com.elrino.firstopen.core.ads.config.NativeConfig
import com.elrino.firstopen.utils.FirebaseAnalyticsUtils
import com.elrino.firstopen.vsltemplate4.VslTemplate4FirstOpenSDK
import com.elrino.firstopen.vsltemplate4.admanager.nativead.lfo.NativeLFOConfig
import com.elrino.firstopen.vsltemplate4.admanager.nativead.lfo.NativeLFOUtils
import com.elrino.firstopen.vsltemplate4.language.VslTemplate4LanguageActivity

/**
 * Second language screen: it starts with the language picked on the first selected, shows the
 * second language native that the first screen preloaded, and its Next completes the language
 * flow.
 */
open class VslTemplate4Language2BaseActivity : VslTemplate4LanguageActivity() {
    override val TAG: String = "VslTemplate4Language2BaseActivity"

    override fun getNativeAdConfiguration(): NativeConfig? {
        // Null whenever NativeLFOUtils.isEnableNativeLFO2 is off, so the LFO2 config getter is not
        // asked for an ad at all then.
        return if (NativeLFOUtils.isEnableNativeLFO2) NativeLFOConfig.getAdLFO2ConfigForShowing() else null
    }

    override fun onButtonLanguageNextListener() {
        // This override only logs: first the completion of this screen, then the completion of the
        // whole language flow.
        FirebaseAnalyticsUtils.logEventCompleteLFO2()
        FirebaseAnalyticsUtils.logEventCompleteLFOFlow()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate runs first, so the screen is set up before it is logged as showing.
        super.onCreate(savedInstanceState)
        VslTemplate4FirstOpenSDK.logInfo("$TAG is showing")
    }
}

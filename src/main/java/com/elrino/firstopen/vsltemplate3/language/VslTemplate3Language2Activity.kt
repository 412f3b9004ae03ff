/*
 * Changes two hooks of template 3's first language screen: the native config and the Next logging.
 * The config check runs whenever the base screen asks, so it follows the flag at that moment.
 * onButtonLanguageNextListener skips super, so the parent's version doesn't run.
 */
package com.elrino.firstopen.vsltemplate3.language

import com.elrino.firstopen.core.ads.config.NativeConfig
import com.elrino.firstopen.utils.FirebaseAnalyticsUtils
import com.elrino.firstopen.vsltemplate3.admanager.NativeLFOConfig
import com.elrino.firstopen.vsltemplate3.admanager.NativeLFOUtils

/**
 * Second language screen, opened from the first once a language is picked while the remote config
 * enables it. It starts with that language selected and shows the language 2 native ad that the
 * first screen preloaded (none while the remote config turns it off); Next here completes the
 * language flow.
 */
class VslTemplate3Language2Activity : VslTemplate3LanguageActivity() {
    override fun getNativeAdConfiguration(): NativeConfig? {
        return if (NativeLFOUtils.isEnableNativeLFO2()) NativeLFOConfig.getAdLFO2ConfigForShowing() else null
    }

    override fun onButtonLanguageNextListener() {
        FirebaseAnalyticsUtils.logEventCompleteLFO2()
        FirebaseAnalyticsUtils.logEventCompleteLFOFlow()
    }
}

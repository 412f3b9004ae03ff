/*
 * Starts the preloads for the two question native ads. Each call passes a NativeConfig newly built
 * by NativeQuestionConfig from current remote values to AdPreloadRegistry.instance.preloadFO.
 */
package com.elrino.firstopen.vsltemplate2.admanager

import android.app.Activity
import com.ads.control.helper.adnative.preload.AdPreloadRegistry
import com.elrino.firstopen.core.ads.preloadFO

internal object NativeQuestionUtils {

    fun preloadQuestion1(activity: Activity) {
        AdPreloadRegistry.instance.preloadFO(
            activity, NativeQuestionConfig.getAdQuestion1Config()
        )
    }

    fun preloadQuestion2(activity: Activity) {
        AdPreloadRegistry.instance.preloadFO(
            activity, NativeQuestionConfig.getAdQuestion2Config()
        )
    }
}

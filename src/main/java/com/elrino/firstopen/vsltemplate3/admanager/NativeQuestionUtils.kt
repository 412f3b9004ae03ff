/*
 * Starts preloading each question-screen native ad by passing the matching NativeQuestionConfig to
 * preloadFO on the shared AdPreloadRegistry, rebuilding the config from current remote config on
 * every call.
 */
package com.elrino.firstopen.vsltemplate3.admanager

import android.app.Activity
import com.ads.control.helper.adnative.preload.AdPreloadRegistry
import com.elrino.firstopen.core.ads.preloadFO

object NativeQuestionUtils {

    fun preloadQuestion1(activity: Activity) {
        AdPreloadRegistry.instance
            .preloadFO(activity, NativeQuestionConfig.getAdQuestion1Config())
    }

    fun preloadQuestion2(activity: Activity) {
        AdPreloadRegistry.instance
            .preloadFO(activity, NativeQuestionConfig.getAdQuestion2Config())
    }
}

/*
 * Builds the NativeConfig for each of the two question-screen native ads from the template config
 * and remote config. Each getter picks ad ids by a high-floor flag, takes its layout from a remote
 * config value, and sets a fixed per-question preload key, so NativeQuestionUtils and the registry
 * share one slot per question.
 */
package com.elrino.firstopen.vsltemplate3.admanager

import com.elrino.firstopen.core.ads.config.NativeConfig
import com.elrino.firstopen.utils.AdUtils
import com.elrino.firstopen.vsltemplate3.VslTemplate3Config
import com.elrino.firstopen.vsltemplate3.VslTemplate3FirstOpenSDK
import com.elrino.firstopen.vsltemplate3.data.remoteconfig.vslTemplate3RemoteConfig

object NativeQuestionConfig {

    fun getAdQuestion1Config(): NativeConfig {
        // Throws ClassCastException when the SDK's configTemplate is not a VslTemplate3Config.
        val vslTemplate3Config = VslTemplate3FirstOpenSDK.configTemplate as VslTemplate3Config
        val questionNativeAd1Config = vslTemplate3Config.questionConfig.nativeAd1
        val canRequestHighFloor = vslTemplate3RemoteConfig.questionShowNativeHighQuestion1

        // With the high-floor flag on, every configured id is passed in order; with it off, only
        // the id at index 1 is passed, e.g. [high, normal] gives [normal], so the list needs at
        // least two ids or this throws IndexOutOfBoundsException.
        val adIds = if (canRequestHighFloor) {
            questionNativeAd1Config.nativeAdIds
                .toTypedArray()
        } else {
            arrayOf(questionNativeAd1Config.nativeAdIds[1])
        }

        val layoutId =
            questionNativeAd1Config.getLayoutId(vslTemplate3RemoteConfig.question1LayoutNativeAd)
        // canShowAd comes from a flag separate from the high-floor one, so the ad can be switched
        // off even while high floor is on.
        return NativeConfig(
            AdUtils.createAdUnitId(*adIds),
            layoutId = layoutId,
            canPreloadAd = true,
            preloadKey = "PRELOAD_KEY_NATIVE_QUESTION_1",
            canShowAd = vslTemplate3RemoteConfig.questionShowNativeQuestion1
        )
    }

    fun getAdQuestion2Config(): NativeConfig {
        val vslTemplate3Config = VslTemplate3FirstOpenSDK.configTemplate as VslTemplate3Config
        val questionNativeAd2Config = vslTemplate3Config.questionConfig.nativeAd2
        val canRequestHighFloor = vslTemplate3RemoteConfig.questionShowNativeHighQuestion2

        val adIds = if (canRequestHighFloor) {
            questionNativeAd2Config.nativeAdIds
                .toTypedArray()
        } else {
            arrayOf(questionNativeAd2Config.nativeAdIds[1])
        }

        val layoutId =
            questionNativeAd2Config.getLayoutId(vslTemplate3RemoteConfig.question2LayoutNativeAd)
        return NativeConfig(
            AdUtils.createAdUnitId(*adIds),
            layoutId = layoutId,
            canPreloadAd = true,
            preloadKey = "PRELOAD_KEY_NATIVE_QUESTION_2",
            canShowAd = vslTemplate3RemoteConfig.questionShowNativeQuestion2
        )
    }
}

/*
 * Builds the NativeConfig for each of the two question screens from
 * VslTemplate2Config.questionConfig and remote config values. Both methods follow the same steps,
 * each with its own ad entry, layout value, preload key and show flag.
 */
package com.elrino.firstopen.vsltemplate2.admanager

import com.elrino.firstopen.core.ads.config.NativeConfig
import com.elrino.firstopen.utils.AdUtils
import com.elrino.firstopen.vsltemplate2.VslTemplate2Config
import com.elrino.firstopen.vsltemplate2.VslTemplate2FirstOpenSDK
import com.elrino.firstopen.vsltemplate2.data.remoteconfig.vslTemplate2RemoteConfig

internal object NativeQuestionConfig {

    /**
     * With questionShowNativeHighQuestion1 on, all nativeAd1 ids go to AdUtils.createAdUnitId.
     * With it off, only the id at position 1 is kept, so at least two ids are needed or the lookup
     * throws. The cast throws if configTemplate is not a VslTemplate2Config.
     */
    fun getAdQuestion1Config(): NativeConfig {
        val adConfig = VslTemplate2FirstOpenSDK.configTemplate as VslTemplate2Config
        val nativeAd = adConfig.questionConfig.nativeAd1

        val listAdIds = if (vslTemplate2RemoteConfig.questionShowNativeHighQuestion1) {
            nativeAd.nativeAdIds
        } else {
            listOf(nativeAd.nativeAdIds[1])
        }

        return NativeConfig(
            AdUtils.createAdUnitId(*listAdIds.toTypedArray()),
            nativeAd.getLayoutId(vslTemplate2RemoteConfig.question1LayoutNativeAd),
            null,
            true,
            "PRELOAD_KEY_NATIVE_QUESTION_1",
            vslTemplate2RemoteConfig.questionShowNativeQuestion1,
        )
    }

    /**
     * Mirrors getAdQuestion1Config, using nativeAd2 and the Question2 remote values.
     */
    fun getAdQuestion2Config(): NativeConfig {
        val adConfig = VslTemplate2FirstOpenSDK.configTemplate as VslTemplate2Config
        val nativeAd = adConfig.questionConfig.nativeAd2

        val listAdIds = if (vslTemplate2RemoteConfig.questionShowNativeHighQuestion2) {
            nativeAd.nativeAdIds
        } else {
            listOf(nativeAd.nativeAdIds[1])
        }

        return NativeConfig(
            AdUtils.createAdUnitId(*listAdIds.toTypedArray()),
            nativeAd.getLayoutId(vslTemplate2RemoteConfig.question2LayoutNativeAd),
            null,
            true,
            "PRELOAD_KEY_NATIVE_QUESTION_2",
            vslTemplate2RemoteConfig.questionShowNativeQuestion2,
        )
    }
}

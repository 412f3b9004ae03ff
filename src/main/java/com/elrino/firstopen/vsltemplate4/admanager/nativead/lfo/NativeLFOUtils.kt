/*
 * Decides from remote config flags whether the LFO 1 and LFO 2 natives are enabled, and starts
 * native preloads in AdPreloadRegistry with configs from NativeLFOConfig. Readiness means the
 * registry holds at least one ad under a fixed preload key. The suspend methods wait on one key
 * with awaitPreload and preload a fallback key only when that wait yields no native ad, so they
 * must run in a coroutine. Each method reads the registry's shared state, so what they do depends
 * on which preloads have already finished.
 */
package com.elrino.firstopen.vsltemplate4.admanager.nativead.lfo

import android.app.Activity
import com.ads.control.helper.adnative.preload.AdPreloadRegistry
import com.elrino.firstopen.core.ads.preloadFO
import com.elrino.firstopen.vsltemplate4.data.remoteconfig.vslTemplate4RemoteConfig

object NativeLFOUtils {
    private fun preloadLFO1Single(activity: Activity, preloadKey: String) {
        AdPreloadRegistry.instance.preloadFO(
            activity,
            NativeLFOConfig.getAdLFO1SingleConfigWithKey(preloadKey)
        )
    }

    private fun preloadLFO2AllPrice(activity: Activity) {
        AdPreloadRegistry.instance.preloadFO(
            activity,
            NativeLFOConfig.getAdLFO2AllPriceConfig()
        )
    }

    /**
     * True when any of the three LFO 1 high floor flags is on, or when the language flag is on.
     */
    val isEnableNativeLFO1
        get() = isEnableNativeLFO1HighFloor || vslTemplate4RemoteConfig.lfo1NativeLanguage

    val isEnableNativeLFO1HighFloor
        get() = vslTemplate4RemoteConfig.lfo1NativeLanguageHigh ||
                vslTemplate4RemoteConfig.lfo1NativeLanguageHigh1 ||
                vslTemplate4RemoteConfig.lfo1NativeLanguageHigh2

    /**
     * Same shape as LFO 1: any LFO 2 high floor flag or the all price flag enables it.
     */
    val isEnableNativeLFO2
        get() = isEnableNativeLFO2HighFloor || vslTemplate4RemoteConfig.lfo2showNativeAllPrice

    val isEnableNativeLFO2HighFloor
        get() = vslTemplate4RemoteConfig.lfo2showNativeHigh ||
                vslTemplate4RemoteConfig.lfo2showNativeHigh1 ||
                vslTemplate4RemoteConfig.lfo2showNativeHigh2

    /**
     * True when any one of the three LFO 1 high floor keys already holds a preloaded ad.
     */
    val isPreloadLFO1NativeHighFloorReady
        get() = isPreloadNativeReady("PRELOAD_KEY_NATIVE_LFO1_2FLOOR") ||
                isPreloadNativeReady("PRELOAD_KEY_NATIVE_LFO1_2FLOOR_1") ||
                isPreloadNativeReady("PRELOAD_KEY_NATIVE_LFO1_2FLOOR_2")

    /**
     * Reads the current list for the key without waiting, so it reports false until some ad is
     * stored under that key.
     */
    fun isPreloadNativeReady(preloadKey: String): Boolean =
        AdPreloadRegistry.instance.getPreloadedAds(preloadKey).isNotEmpty()

    /*
    * Preloads the LFO 1 native for whichever of the two keys can show an ad;
    * when both can, the second key is only preloaded if the first yields no ad.
    */
    suspend fun preloadLF01NativeDoubleIds(
        activity: Activity,
        preloadKey: String,
        configKey: String
    ) {
        // Config class chứa cấu hình tách đôi id của 1 key fo lfo 1
        val lfo1KeyCanShow =
            NativeLFOConfig.getAdLFO1SingleConfigWithKey(preloadKey)
        val lfo1FloorKeyCanShow =
            NativeLFOConfig.getAdLFO1SingleConfigWithKey(configKey)

        // If neither key can show an ad, no branch matches and nothing is preloaded.
        when {
            lfo1KeyCanShow.canShowAd && !lfo1FloorKeyCanShow.canShowAd -> {
                preloadLFO1Single(activity, preloadKey)
            }

            !lfo1KeyCanShow.canShowAd && lfo1FloorKeyCanShow.canShowAd -> {
                preloadLFO1Single(activity, configKey)
            }

            lfo1KeyCanShow.canShowAd && lfo1FloorKeyCanShow.canShowAd -> {
                preloadLFO1Single(activity, preloadKey)
                // Waits for the preloadKey load to end; a null result or a null nativeAd makes
                // configKey the fallback preload.
                if (AdPreloadRegistry.instance.awaitPreload(preloadKey)?.nativeAd == null) {
                    preloadLFO1Single(activity, configKey)
                }
            }
        }
    }

    /**
     * Preload lfo 2 high floor
     */
    fun preloadLFODup2Floor(activity: Activity) {
        AdPreloadRegistry.instance.preloadFO(
            activity,
            NativeLFOConfig.getAdLFO2HighFloor()
        )
    }

    /**
     * Preload lfo 2 high floor 1 unless lfo 2 high floor is already preloaded
     */
    fun preloadLFODup2Floor1(activity: Activity) {
        // The high floor 1 preload is skipped once the plain high floor key already holds an ad.
        if (!isPreloadNativeReady("PRELOAD_KEY_NATIVE_LFO2_2FLOOR")) {
            AdPreloadRegistry.instance.preloadFO(
                activity,
                NativeLFOConfig.getAdLFO2HighFloor1()
            )
        }
    }

    /**
     * Preload lfo 2 native (high floor 2 and/or all price) per remote config
     */
    suspend fun preloadNativeDupAtLFO1(activity: Activity) {
        val isPreloadNativeLFO2HighFloorReady =
            isPreloadNativeReady("PRELOAD_KEY_NATIVE_LFO2_2FLOOR")
        val isPreloadNativeLFO2HighFloor1Ready =
            isPreloadNativeReady("PRELOAD_KEY_NATIVE_LFO2_2FLOOR_1")
        // Only the high floor and high floor 1 keys are checked; an ad stored under high floor 2
        // does not stop the preloads below.
        if (isPreloadNativeLFO2HighFloorReady || isPreloadNativeLFO2HighFloor1Ready) {
            // A high floor lfo 2 native is already preloaded
            return
        }

        when {
            // Both flags on: high floor 2 loads first, and all price loads only if that wait
            // returns no native ad.
            vslTemplate4RemoteConfig.lfo2showNativeAllPrice &&
                    vslTemplate4RemoteConfig.lfo2showNativeHigh2 -> {
                preloadLFO2HighFloor2(activity)
                val result = AdPreloadRegistry.instance
                    .awaitPreload("PRELOAD_KEY_NATIVE_LFO2_2FLOOR_2")
                if (result?.nativeAd == null) {
                    preloadLFO2AllPrice(activity)
                }
            }

            vslTemplate4RemoteConfig.lfo2showNativeAllPrice &&
                    !vslTemplate4RemoteConfig.lfo2showNativeHigh2 -> {
                preloadLFO2AllPrice(activity)
            }

            // All price off with high floor 2 on gives a single preload with no fallback; with
            // both flags off, nothing is preloaded.
            vslTemplate4RemoteConfig.lfo2showNativeAllPrice.not() &&
                    vslTemplate4RemoteConfig.lfo2showNativeHigh2 -> {
                preloadLFO2HighFloor2(activity)
            }
        }
    }

    private fun preloadLFO2HighFloor2(activity: Activity) {
        AdPreloadRegistry.instance.preloadFO(
            activity,
            NativeLFOConfig.getAdLFO2HighFloor2()
        )
    }
}

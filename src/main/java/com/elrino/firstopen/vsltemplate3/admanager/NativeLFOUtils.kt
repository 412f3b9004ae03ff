/*
 * Decides from remote-config flags whether the LFO1 and LFO2 native ads are on, and preloads them
 * through the shared AdPreloadRegistry using configs built by NativeLFOConfig. A key counts as
 * ready once the registry holds at least one preloaded ad under it. The suspend methods preload a
 * higher floor first, wait for its result, and fall back to a second config only when no native ad
 * came back. Callers therefore run them in a coroutine, and they return only after that first
 * preload settles.
 */
package com.elrino.firstopen.vsltemplate3.admanager

import android.app.Activity
import com.ads.control.helper.adnative.preload.AdPreloadRegistry
import com.elrino.firstopen.core.ads.preloadFO
import com.elrino.firstopen.vsltemplate3.data.remoteconfig.vslTemplate3RemoteConfig

object NativeLFOUtils {

    private fun preloadLfo1WithKey(activity: Activity, key: String) {
        AdPreloadRegistry.instance.preloadFO(activity, NativeLFOConfig.getAdLFO1SingleConfigWithKey(key))
    }
    private fun preloadLfo2AllPrice(activity: Activity) {
        AdPreloadRegistry.instance.preloadFO(activity, NativeLFOConfig.getAdLFO2AllPriceConfig())
    }
    /**
     * True when any of the three LFO1 high-floor flags is on, or when the plain language flag is
     * on.
     */
    fun isEnableNativeLFO1(): Boolean {
        return (isEnableNativeLFO1HighFloor() || vslTemplate3RemoteConfig.lfo1NativeLanguage)
    }

    fun isEnableNativeLFO1HighFloor(): Boolean {
        return (
                vslTemplate3RemoteConfig.lfo1NativeLanguageHigh ||
                        vslTemplate3RemoteConfig.lfo1NativeLanguageHigh1 ||
                        vslTemplate3RemoteConfig.lfo1NativeLanguageHigh2
                )
    }

    fun isEnableNativeLFO2(): Boolean {
        // Same pattern as LFO1: any of three high-floor flags, or the all-price flag, turns LFO2
        // on.
        return (isEnableNativeLFO2HighFloor() || vslTemplate3RemoteConfig.lfo2showNativeAllPrice)
    }
    fun isEnableNativeLFO2HighFloor(): Boolean {
        return (vslTemplate3RemoteConfig.lfo2showNativeHigh ||
                vslTemplate3RemoteConfig.lfo2showNativeHigh1 ||
                vslTemplate3RemoteConfig.lfo2showNativeHigh2)
    }

    fun isPreloadLFO1NativeHighFloorReady(): Boolean {
        // Short-circuits on the first of the three LFO1 high-floor keys that already holds a
        // preloaded ad.
        return isPreloadNativeReady("PRELOAD_KEY_NATIVE_LFO1_2FLOOR") ||
                isPreloadNativeReady("PRELOAD_KEY_NATIVE_LFO1_2FLOOR_1") ||
                isPreloadNativeReady("PRELOAD_KEY_NATIVE_LFO1_2FLOOR_2")
    }

    fun isPreloadNativeReady(preloadKey: String): Boolean {
        return AdPreloadRegistry.instance.getPreloadedAds(preloadKey).isNotEmpty()
    }

    /**
     * if enable lfo1 two floor native always show high floor first
     * if 1 high floor off, load low floor ad
     */
    suspend fun preloadLF01NativeDoubleIds(
        activity: Activity,
        keyHighFloor: String,
        keyHighFloor1: String,
    ) {
        val adConfig = NativeLFOConfig.getAdLFO1SingleConfigWithKey(keyHighFloor)
        val adConfig1 = NativeLFOConfig.getAdLFO1SingleConfigWithKey(keyHighFloor1)
        // Both configs are built from the same keyed helper, so their canShowAd values alone pick
        // one of the three branches below; with both off, nothing is preloaded.
        if (adConfig.canShowAd && !adConfig1.canShowAd) {
            // on high floor 1, off high floor 2
            preloadLfo1WithKey(activity, keyHighFloor)
            return
        }

        if (adConfig.canShowAd && adConfig1.canShowAd) {
            preloadLfo1WithKey(activity, keyHighFloor)
            // load fail high floor, load low floor
            val preFloorHighState = AdPreloadRegistry.instance.awaitPreload(keyHighFloor)
            if (preFloorHighState?.nativeAd == null) {
                preloadLfo1WithKey(activity, keyHighFloor1)
            }
            return
        }

        // off high floor 1, on high floor 2
        if (!adConfig.canShowAd && adConfig1.canShowAd) {
            preloadLfo1WithKey(activity, keyHighFloor1)
        }
    }

    // high floor
    fun preloadLFODup2Floor(activity: Activity) {
        AdPreloadRegistry.instance.preloadFO(activity, NativeLFOConfig.getAdLFO2HighFloor())
    }

    // high floor 1
    fun preloadLFODup2Floor1(activity: Activity) {
        // Floor 1 is skipped when the LFO2 high-floor key already holds an ad, so the two are not
        // both kept.
        if (isPreloadNativeReady("PRELOAD_KEY_NATIVE_LFO2_2FLOOR")) {
            return
        }

        AdPreloadRegistry.instance.preloadFO(activity, NativeLFOConfig.getAdLFO2HighFloor1())
    }

    // high floor 2 at LFO1
    suspend fun preloadNativeDupAtLFO1(
        activity: Activity
    ) {
        // if have any dup ad floor high, floor 1 ready -> return
        val highFloorReady = isPreloadNativeReady("PRELOAD_KEY_NATIVE_LFO2_2FLOOR")
        val highFloor1Ready = isPreloadNativeReady("PRELOAD_KEY_NATIVE_LFO2_2FLOOR_1")
        // A ready high floor or floor 1 stops this method before any floor 2 or all-price preload.
        if (highFloorReady || highFloor1Ready) {
            return
        }

        // With both flags on, floor 2 loads first and all-price loads only if awaiting the floor 2
        // key gives no native ad.
        if (vslTemplate3RemoteConfig.lfo2showNativeAllPrice && vslTemplate3RemoteConfig.lfo2showNativeHigh2) {
            preloadLfo2HighFloor2(activity)
            // load fail high floor, load all price
            val preFloorHighState = AdPreloadRegistry.instance
                .awaitPreload("PRELOAD_KEY_NATIVE_LFO2_2FLOOR_2")
            if (preFloorHighState?.nativeAd == null) {
                preloadLfo2AllPrice(activity)
            }
            return
        }

        if (vslTemplate3RemoteConfig.lfo2showNativeAllPrice) {
            /// high floor 2 off, all price on -> load all price
            preloadLfo2AllPrice(activity)
            return
        }

        // Reached only when all-price is off, so with floor 2 also off nothing is preloaded.
        if (vslTemplate3RemoteConfig.lfo2showNativeHigh2) {
            /// high floor 2 on, all price off -> load high floor 2
            preloadLfo2HighFloor2(activity)
            return
        }
    }

    // high floor 2
    private fun preloadLfo2HighFloor2(activity: Activity) {
        AdPreloadRegistry.instance.preloadFO(activity, NativeLFOConfig.getAdLFO2HighFloor2())
    }
}

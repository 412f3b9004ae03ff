/*
 * Starts preloads of the language-screen native ads in the shared AdPreloadRegistry and reports
 * whether they are ready or enabled. Each preload builds its config through NativeLFOConfig, so
 * its keys match the ones getNativeConfigDupShowing reads. preloadNativeDupAtLFO1 is the suspend
 * entry that chooses which second-screen slot to preload, based on the floors already loaded and
 * the remote flags.
 */
package com.elrino.firstopen.vsltemplate1.admanager

import android.app.Activity

import com.ads.control.helper.adnative.preload.AdPreloadRegistry
import com.elrino.firstopen.core.ads.preloadFO
import com.elrino.firstopen.vsltemplate1.data.remoteconfig.vslRemoteFirstOpen

object NativeLFOUtils {

    fun preloadLFO1(activity: Activity) {
        AdPreloadRegistry.instance.preloadFO(
            activity,
            NativeLFOConfig.getAdLFO1Config()
        )
    }

    fun preloadLFODup2Floor(activity: Activity) {
        AdPreloadRegistry.instance.preloadFO(
            activity,
            NativeLFOConfig.getAdDup2Floor()
        )
    }

    /**
     * Ready means the registry returns a non-empty list of preloaded ads for the key.
     */
    fun isPreloadNativeDupReady(preloadKey: String): Boolean {
        return AdPreloadRegistry.instance.getPreloadedAds(preloadKey)
            .isNotEmpty()
    }

    fun isEnableNativeLFO2HighFloor(): Boolean {
        return vslRemoteFirstOpen.lfo2showNativeHigh
                || vslRemoteFirstOpen.lfo2showNativeHigh1
                || vslRemoteFirstOpen.lfo2showNativeHigh2
    }

    fun isEnableNativeLFO2(): Boolean {
        return isEnableNativeLFO2HighFloor() || vslRemoteFirstOpen.lfo2showNativeAllPrice
    }

    suspend fun preloadNativeDupAtLFO1(activity: Activity) {
        val preload2Floor = isPreloadNativeDupReady("PRELOAD_KEY_NATIVE_LFO2_2FLOOR")
        val preload2Floor1 = isPreloadNativeDupReady("PRELOAD_KEY_NATIVE_LFO2_2FLOOR_1")

        // Nothing more is preloaded when the first or second floor already has ads.
        if (preload2Floor || preload2Floor1) return

        // Both all-price and high2 on: preload 2FLOOR_2, wait, and preload all-price only if no ad
        // came back. All-price alone: preload all-price. High2 alone: preload 2FLOOR_2. Neither:
        // do nothing.
        when {
            vslRemoteFirstOpen.lfo2showNativeAllPrice && vslRemoteFirstOpen.lfo2showNativeHigh2 -> {
                preloadLFODup2Floor2(activity)
                // Suspends until the registry gives a result for this key; a null result or a null
                // nativeAd both lead to the fallback.
                val nativeAfterPreload = AdPreloadRegistry.instance
                    .awaitPreload("PRELOAD_KEY_NATIVE_LFO2_2FLOOR_2")
                // Fall back to the all-price ad when the floor ad did not load
                if (nativeAfterPreload?.nativeAd == null) {
                    preloadLFODupAllPrice(activity)
                }
            }
            vslRemoteFirstOpen.lfo2showNativeAllPrice -> {
                if (!vslRemoteFirstOpen.lfo2showNativeHigh2) {
                    preloadLFODupAllPrice(activity)
                }
            }
            vslRemoteFirstOpen.lfo2showNativeHigh2 -> {
                preloadLFODup2Floor2(activity)
            }
        }
    }

    fun preloadLFODup2Floor1(activity: Activity) {
        // Skipped when the top floor already has ads, so the second floor is only requested as a
        // backup.
        if (!isPreloadNativeDupReady("PRELOAD_KEY_NATIVE_LFO2_2FLOOR")) {
            AdPreloadRegistry.instance.preloadFO(
                activity,
                NativeLFOConfig.getAdDup2Floor1()
            )
        }
    }

    private fun preloadLFODup2Floor2(activity: Activity) {
        AdPreloadRegistry.instance.preloadFO(
            activity,
            NativeLFOConfig.getAdDup2Floor2()
        )
    }

    private fun preloadLFODupAllPrice(activity: Activity) {
        AdPreloadRegistry.instance.preloadFO(
            activity,
            NativeLFOConfig.getAdDupAllPriceConfig()
        )
    }
}

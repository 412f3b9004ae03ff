/*
 * Chooses and starts native ad preloads for the LFO screens, using remote-config flags to decide
 * what to request. Each preload is handed to the shared AdPreloadRegistry through preloadFO, with
 * a NativeLFOConfig entry. A preload counts as ready when the registry already holds ads under its
 * key string. preloadNativeDupAtLFO1 uses these checks to avoid duplicate requests, then picks
 * between the high-floor tier-2 preload and the all-price preload.
 */
package com.elrino.firstopen.vsltemplate2.admanager

import android.app.Activity
import com.ads.control.helper.adnative.preload.AdPreloadRegistry
import com.elrino.firstopen.core.ads.preloadFO
import com.elrino.firstopen.vsltemplate2.data.remoteconfig.vslTemplate2RemoteConfig

internal object NativeLFOUtils {
    fun preloadLFO1(activity: Activity) {
        AdPreloadRegistry.instance.preloadFO(
            activity,
            NativeLFOConfig.getAdLFO1Config(),
        )
    }

    /**
     * True when any of the three high-floor flags or the all-price flag is on.
     */
    fun isEnableNativeLFO2() =
        isEnableNativeLFO2HighFloor() || vslTemplate2RemoteConfig.lfo2showNativeAllPrice

    fun isEnableNativeLFO2HighFloor(): Boolean =
        vslTemplate2RemoteConfig.lfo2showNativeHigh || vslTemplate2RemoteConfig.lfo2showNativeHigh1 ||
            vslTemplate2RemoteConfig.lfo2showNativeHigh2

    fun preloadLFODup2Floor(activity: Activity) {
        AdPreloadRegistry.instance.preloadFO(
            activity,
            NativeLFOConfig.getAdDup2Floor(),
        )
    }

    fun preloadLFODup2Floor1(activity: Activity) {
        // Makes no request whenever ads are already held under the 2-floor key.
        if (isPreloadNativeDupReady("PRELOAD_KEY_NATIVE_LFO2_2FLOOR")) return
        AdPreloadRegistry.instance.preloadFO(
            activity,
            NativeLFOConfig.getAdDup2Floor1(),
        )
    }

    /**
     * An empty list under the key counts as not ready.
     */
    fun isPreloadNativeDupReady(preloadKey: String): Boolean =
        AdPreloadRegistry.instance.getPreloadedAds(preloadKey).isNotEmpty()

    /**
     * Marked suspend because one branch waits on a preload. Flags both on: tier 2 first, then
     * all-price if tier 2 yields no ad. All-price only: all-price. High2 only: tier 2. Neither:
     * nothing.
     */
    suspend fun preloadNativeDupAtLFO1(activity: Activity) {
        val is2FloorReady = isPreloadNativeDupReady("PRELOAD_KEY_NATIVE_LFO2_2FLOOR")
        val is2Floor1Ready = isPreloadNativeDupReady("PRELOAD_KEY_NATIVE_LFO2_2FLOOR_1")

        // If either 2-floor key already holds ads, no further preload starts.
        if (is2FloorReady || is2Floor1Ready) return

        if (vslTemplate2RemoteConfig.lfo2showNativeAllPrice &&
            vslTemplate2RemoteConfig.lfo2showNativeHigh2
        ) {
            preloadLFODup2Floor2(activity)
            // This waits for the preload's result. A missing ad then triggers the all-price
            // fallback.
            val is2Floor2Ready =
                AdPreloadRegistry.instance.awaitPreload("PRELOAD_KEY_NATIVE_LFO2_2FLOOR_2")?.nativeAd

            // Fall back to the all-price ad when the high-floor preload yields no ad
            if (is2Floor2Ready == null) {
                preloadLFOAllPrice(activity)
            }
        } else if (vslTemplate2RemoteConfig.lfo2showNativeAllPrice &&
            !vslTemplate2RemoteConfig.lfo2showNativeHigh2
        ) {
            preloadLFOAllPrice(activity)
        } else if (!vslTemplate2RemoteConfig.lfo2showNativeAllPrice &&
            vslTemplate2RemoteConfig.lfo2showNativeHigh2
        ) {
            preloadLFODup2Floor2(activity)
        }
    }

    private fun preloadLFODup2Floor2(activity: Activity) {
        AdPreloadRegistry.instance.preloadFO(
            activity,
            NativeLFOConfig.getAdDup2Floor2(),
        )
    }

    private fun preloadLFOAllPrice(activity: Activity) {
        AdPreloadRegistry.instance.preloadFO(
            activity,
            NativeLFOConfig.getAdDupAllPriceConfig(),
        )
    }
}

/*
 * Decides which native ad layouts and full-screen native ads the onboarding flow loads, and starts
 * each load through AdPreloadRegistry.instance.preloadFO. Page content ads take their ids from the
 * onboarding list in VslTemplate2FirstOpenSDK.configTemplate. Full-screen ads use NativeOBConfig
 * configs tied to four preload keys. preloadNativeFullScr2Floor1 and preloadNativeFullScrAtOB2
 * return early once an earlier key holds ads, so they are meant to be called after
 * preloadNativeFullScr2Floor.
 */
package com.elrino.firstopen.vsltemplate2.admanager

import android.app.Activity
import com.ads.control.helper.adnative.preload.AdPreloadRegistry
import com.elrino.firstopen.core.ads.preloadFO
import com.elrino.firstopen.vsltemplate2.VslTemplate2FirstOpenSDK
import com.elrino.firstopen.vsltemplate2.data.remoteconfig.vslTemplate2RemoteConfig
import com.elrino.firstopen.vsltemplatecore.config.OnboardingConfig

internal object NativeOBUtils {

    private fun isPreloadAvailable(preloadKey: String): Boolean {
        return AdPreloadRegistry.instance.isPreloaded(preloadKey)
    }

    /**
     * True when getPreloadedAds returns a non-empty list for the key. The full-screen preloads use
     * it to skip keys that already hold ads.
     */
    private fun hasPreloadedAd(preloadKey: String): Boolean {
        val preloadedAds = AdPreloadRegistry.instance.getPreloadedAds(preloadKey)
        return preloadedAds.isNotEmpty()
    }

    /**
     * Pages 0, 1 and 3 pass their own remote-config value to getLayoutId. Any other index, such as
     * 2, calls getLayoutId() with no argument. The index must be within listOnboarding and the
     * entry must be an IOnboardingData, or the lookup or the cast throws.
     */
    fun getLayoutNativeAdIdByIndex(index: Int): Int {
        val config = VslTemplate2FirstOpenSDK
            .configTemplate.onboardingConfig.listOnboarding[index] as OnboardingConfig.IOnboardingData

        val layoutAdId = when (index) {
            0 -> config.nativeAdConfig.getLayoutId(vslTemplate2RemoteConfig.ob1LayoutNativeAd)
            1 -> config.nativeAdConfig.getLayoutId(vslTemplate2RemoteConfig.ob2LayoutNativeAd)
            3 -> config.nativeAdConfig.getLayoutId(vslTemplate2RemoteConfig.ob4LayoutNativeAd)
            else -> config.nativeAdConfig.getLayoutId()
        }

        return layoutAdId
    }

    /**
     * Check if native full screen is available for 1 of 2 floor or 1 of all price 1 floor
     */
    fun isEnableNativeFullScreen(): Boolean {
        return isEnableNativeFullScreenHigh() || vslTemplate2RemoteConfig.obShowNativeAllPriceOBFullScr
    }

    fun isEnableNativeFullScreenHigh(): Boolean {
        return vslTemplate2RemoteConfig.obShowNativeHighOBFullScr || vslTemplate2RemoteConfig.obShowNativeHighOBFullScr1 || vslTemplate2RemoteConfig.obShowNativeHighOBFullScr2
    }

    /**
     * Checks the three 2FLOOR keys and then ALL_PRICE, stopping at the first one reported as
     * preloaded. It ignores the remote config flags.
     */
    fun isNativeFullScreenPreloadAvailable(): Boolean {
        return isPreloadAvailable("PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR") || isPreloadAvailable(
            "PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR_1"
        ) || isPreloadAvailable(
            "PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR_2"
        ) || isPreloadAvailable(
            "PRELOAD_KEY_NATIVE_OB_FULL_SCR_ALL_PRICE"
        )
    }

    /**
     * Uses the same index bounds and cast rule as getLayoutNativeAdIdByIndex.
     */
    fun preloadNativeContentByIndex(activity: Activity, index: Int) {
        val listConfig =
            VslTemplate2FirstOpenSDK.configTemplate.onboardingConfig.listOnboarding
        val config = listConfig[index] as OnboardingConfig.IOnboardingData

        // A page with no ids gives a null config, which is still passed to preloadFO.
        val adConfig = if (config.nativeAdConfig.nativeAdIds.isEmpty()) {
            null
        } else {
            NativeOBConfig.getNativeConfigOBContentByIndex(
                index,
                config.nativeAdConfig.nativeAdIds,
                getLayoutNativeAdIdByIndex(index),
            )
        }

        AdPreloadRegistry.instance.preloadFO(activity, adConfig)
    }

    fun preloadNativeFullScr2Floor(activity: Activity) {
        val adConfig = NativeOBConfig.getNativeConfigOBFullScreenPreload(
            "PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR"
        )
        AdPreloadRegistry.instance.preloadFO(activity, adConfig)
    }

    fun preloadNativeFullScr2Floor1(activity: Activity) {
        // The _1 key loads only when the 2FLOOR key holds no ads.
        if (hasPreloadedAd("PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR")) return

        val adConfig = NativeOBConfig.getNativeConfigOBFullScreenPreload(
            "PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR_1"
        )
        AdPreloadRegistry.instance.preloadFO(activity, adConfig)
    }

    /**
     * Both remote flags on tries 2FLOOR_2 and falls back to ALL_PRICE. Only one flag on loads just
     * that flag's key. Both off loads nothing.
     */
    suspend fun preloadNativeFullScrAtOB2(activity: Activity) {
        val has2Floor = hasPreloadedAd("PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR")
        val has2Floor1 = hasPreloadedAd("PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR_1")

        // Skip if either 2 floor type has already been preloaded
        if (has2Floor || has2Floor1) {
            return
        }

        if (vslTemplate2RemoteConfig.obShowNativeAllPriceOBFullScr && vslTemplate2RemoteConfig.obShowNativeHighOBFullScr2) {
            preloadNativeFullScr2Floor2(activity)
            // Suspends until the 2FLOOR_2 load settles. A null result and a result without
            // nativeAd both count as a miss.
            val has2Floor2 =
                AdPreloadRegistry.instance
                    .awaitPreload("PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR_2")
                    ?.nativeAd != null

            if (!has2Floor2) {
                preloadNativeFullScrAllPrice(activity)
            }
        } else if (vslTemplate2RemoteConfig.obShowNativeAllPriceOBFullScr && !vslTemplate2RemoteConfig.obShowNativeHighOBFullScr2) {
            preloadNativeFullScrAllPrice(activity)
        } else if (!vslTemplate2RemoteConfig.obShowNativeAllPriceOBFullScr && vslTemplate2RemoteConfig.obShowNativeHighOBFullScr2) {
            preloadNativeFullScr2Floor2(activity)
        }
    }

    private fun preloadNativeFullScr2Floor2(activity: Activity) {
        val adConfig = NativeOBConfig.getNativeConfigOBFullScreenPreload(
            "PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR_2"
        )
        AdPreloadRegistry.instance.preloadFO(activity, adConfig)
    }

    private fun preloadNativeFullScrAllPrice(activity: Activity) {
        val adConfig = NativeOBConfig.getNativeConfigOBFullScreenPreload(
            "PRELOAD_KEY_NATIVE_OB_FULL_SCR_ALL_PRICE"
        )
        AdPreloadRegistry.instance.preloadFO(activity, adConfig)
    }
}

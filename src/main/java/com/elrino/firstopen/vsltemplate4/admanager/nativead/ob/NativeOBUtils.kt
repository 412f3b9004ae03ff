/*
 * Decides from remote-config flags which onboarding native ads are enabled and drives their
 * preloading through AdPreloadRegistry, where each ad is tracked under a string preload key.
 * Full-screen ads have three high-floor keys and one all-price key, and the first onboarding page
 * (OB1) uses pairs of high and normal keys. The suspend methods run a waterfall: they start the
 * high-floor preload, await its result, and only then request the fallback. Readiness checks
 * against the registry stop a new request when a matching ad is already held.
 */
package com.elrino.firstopen.vsltemplate4.admanager.nativead.ob

import android.app.Activity
import com.ads.control.helper.adnative.preload.AdPreloadRegistry
import com.elrino.firstopen.core.ads.preloadFO
import com.elrino.firstopen.vsltemplate4.VslTemplate4FirstOpenSDK
import com.elrino.firstopen.vsltemplate4.data.remoteconfig.vslTemplate4RemoteConfig

object NativeOBUtils {
    var isExecutedPreloadNativeOB1 = false

    /**
     * True when any one of the three high-floor full-screen flags is on.
     */
    fun isEnableNativeFullScreenHigh(): Boolean {
        return vslTemplate4RemoteConfig.obShowNativeHighOBFullScr ||
                vslTemplate4RemoteConfig.obShowNativeHighOBFullScr1 ||
                vslTemplate4RemoteConfig.obShowNativeHighOBFullScr2
    }

    /**
     * With all three high-floor flags off and the all-price flag on, this still returns true.
     */
    fun isEnableNativeFullScreen(): Boolean {
        return isEnableNativeFullScreenHigh() || vslTemplate4RemoteConfig.obShowNativeAllPriceOBFullScr
    }

    fun isEnableNativeOB1HighFloor(): Boolean {
        return vslTemplate4RemoteConfig.obShowNativeHighOB1 ||
                vslTemplate4RemoteConfig.obShowNativeHigh1OB1 ||
                vslTemplate4RemoteConfig.obShowNativeHigh2OB1
    }

    fun isEnableNativeOB1(): Boolean {
        return isEnableNativeOB1HighFloor() || vslTemplate4RemoteConfig.obShowNativeOb1
    }

    /**
     * Asks the registry's isPreloaded for each full-screen key and stops at the first true,
     * whereas isPreloadNativeReady counts the entries from getPreloadedAds.
     */
    fun isNativeFullScreenPreloadAvailable(): Boolean {
        return isPreloadAvailable("PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR") ||
                isPreloadAvailable("PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR_1") ||
                isPreloadAvailable("PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR_2") ||
            isPreloadAvailable("PRELOAD_KEY_NATIVE_OB_FULL_SCR_ALL_PRICE")
    }

    private fun isPreloadAvailable(preloadKey: String) = AdPreloadRegistry.instance.isPreloaded(preloadKey)

    /**
     * index must be within listOnboarding, or the lookup throws. With no native ad ids, preloadFO
     * receives a null config instead of a built one.
     */
    fun preloadNativeContentByIndex(activity: Activity, index: Int) {
        val configs = VslTemplate4FirstOpenSDK.configTemplate.onboardingConfig.listOnboarding
        val idNativeAd = configs[index].nativeAdConfig
        val nativeConfig = if (idNativeAd.nativeAdIds.isEmpty()) null
        else NativeOBConfig.getNativeConfigOBContentByIndex(
            index,
            idNativeAd.nativeAdIds,
            getLayoutNativeAdIdByIndex(index)
        )

        AdPreloadRegistry.instance.preloadFO(activity, nativeConfig)
    }

    /**
     * Only pages 0, 1 and 3 take a layout choice from remote config. For example, index 2 or any
     * higher index gets getLayoutId() with no argument.
     */
    fun getLayoutNativeAdIdByIndex(index: Int): Int {
        val configs = VslTemplate4FirstOpenSDK.configTemplate.onboardingConfig.listOnboarding
        val idNativeAd = configs[index].nativeAdConfig
        return when(index) {
            0 -> idNativeAd.getLayoutId(vslTemplate4RemoteConfig.ob1LayoutNativeAd)
            1 -> idNativeAd.getLayoutId(vslTemplate4RemoteConfig.ob2LayoutNativeAd)
            3 -> idNativeAd.getLayoutId(vslTemplate4RemoteConfig.ob4LayoutNativeAd)
            else -> idNativeAd.getLayoutId()
        }
    }

    private fun preloadNativeFullScrAllPrice(activity: Activity) {
        AdPreloadRegistry.instance.preloadFO(
            activity,
            NativeOBConfig.getNativeConfigOBFullScreenPreload("PRELOAD_KEY_NATIVE_OB_FULL_SCR_ALL_PRICE")
        )
    }

    fun preloadNativeFullScr2Floor(activity: Activity) {
        AdPreloadRegistry.instance.preloadFO(
            activity,
            NativeOBConfig.getNativeConfigOBFullScreenPreload("PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR")
        )
    }

    fun preloadNativeFullScr2Floor1(activity: Activity) {
        // Skips the 2FLOOR_1 request when 2FLOOR already holds a preloaded ad.
        if (!isPreloadNativeReady("PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR")) {
            AdPreloadRegistry.instance.preloadFO(
                activity,
                NativeOBConfig.getNativeConfigOBFullScreenPreload("PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR_1")
            )
        }
    }

    /**
     * Returns early when 2FLOOR or 2FLOOR_1 already holds an ad. Otherwise: with the all-price and
     * high-floor-2 flags both on, it loads 2FLOOR_2 and then all-price only on failure. With just
     * one of the two flags on, it loads that ad alone. With neither on, it loads nothing.
     */
    suspend fun preloadNativeFullScrAtOB2(activity: Activity) {
        val isFull2Floor2Ready = isPreloadNativeReady("PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR")
        val isFull2Floor1Ready = isPreloadNativeReady("PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR_1")
        if (isFull2Floor2Ready || isFull2Floor1Ready) return

        if (vslTemplate4RemoteConfig.obShowNativeAllPriceOBFullScr && vslTemplate4RemoteConfig.obShowNativeHighOBFullScr2) {
            preloadNativeFullScr2Floor2(activity)
            // Suspends until the registry reports an outcome for 2FLOOR_2, so that the all-price
            // request is only made once that outcome is known.
            val result = AdPreloadRegistry.instance
                .awaitPreload("PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR_2")

            // Fall back to the all-price ad when the high-floor ad did not load
            if (result == null || result.nativeAd == null) {
                preloadNativeFullScrAllPrice(activity)
            }
        } else if (vslTemplate4RemoteConfig.obShowNativeAllPriceOBFullScr && !vslTemplate4RemoteConfig.obShowNativeHighOBFullScr2) {
            preloadNativeFullScrAllPrice(activity)
        }else if (!vslTemplate4RemoteConfig.obShowNativeAllPriceOBFullScr && vslTemplate4RemoteConfig.obShowNativeHighOBFullScr2) {
            preloadNativeFullScr2Floor2(activity)
        }
    }

    private fun preloadNativeFullScr2Floor2(activity: Activity) {
        AdPreloadRegistry.instance.preloadFO(
            activity,
            NativeOBConfig.getNativeConfigOBFullScreenPreload("PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR_2")
        )
    }

    /**
     * True only when getPreloadedAds holds at least one entry for the key. An unknown key gives false.
     */
    fun isPreloadNativeReady(preloadKey: String): Boolean {
        return AdPreloadRegistry.instance.getPreloadedAds(preloadKey).isNotEmpty()
    }

    /**
     * True when any of the three OB1 high-floor keys already has a preloaded ad.
     */
    fun isPreloadOB1NativeHighFloorReady(): Boolean {
        return isPreloadNativeReady("PRELOAD_KEY_NATIVE_OB1_2FLOOR") ||
                isPreloadNativeReady("PRELOAD_KEY_NATIVE_OB1_2FLOOR_1") ||
                isPreloadNativeReady("PRELOAD_KEY_NATIVE_OB1_2FLOOR_2")
    }

    /**
     * Follows the same waterfall as the full-screen ads, but is driven by each key's canShowAd. If
     * only high is allowed, it loads high. If only normal is allowed, it loads normal. If both are
     * allowed, it loads high, awaits it, and then loads normal only when no native ad came back.
     * If neither is allowed, it does nothing.
     */
    suspend fun preloadNativeOB1DoubleIds(
        activity: Activity,
        high: String,
        normal: String
    ) {
        val adOB1HighConfig = NativeOBConfig.getAdOB1SingleConfigWithKey(high)
        val adOB1NormalConfig = NativeOBConfig.getAdOB1SingleConfigWithKey(normal)

        if (adOB1HighConfig.canShowAd && !adOB1NormalConfig.canShowAd) {
            preloadNativeOB1SingleId(activity, high)
        } else if (adOB1HighConfig.canShowAd && adOB1NormalConfig.canShowAd) {
            preloadNativeOB1SingleId(activity, high)
            // Awaiting here keeps the normal request from competing with the high-floor request.
            val result = AdPreloadRegistry.instance.awaitPreload(high)
            // Fall back to the normal id when the high id did not load
            if (result == null || result.nativeAd == null) {
                preloadNativeOB1SingleId(activity, normal)
            }
        } else if (!adOB1HighConfig.canShowAd && adOB1NormalConfig.canShowAd) {
            preloadNativeOB1SingleId(activity, normal)
        }
    }

    /**
     * The config is built from the key alone, so the same key always produces the same request.
     */
    fun preloadNativeOB1SingleId(activity: Activity, key: String) {
        AdPreloadRegistry.instance.preloadFO(
            activity,
            NativeOBConfig.getAdOB1SingleConfigWithKey(key)
        )
    }
}

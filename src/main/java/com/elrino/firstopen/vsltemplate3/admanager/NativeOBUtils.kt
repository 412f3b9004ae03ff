/*
 * Works out from remote config flags which onboarding native ads are enabled, and drives their
 * preloading through AdPreloadRegistry under fixed preload-key strings. The preload methods build
 * a config with NativeOBConfig and pass it to preloadFO, and the readiness checks ask the registry
 * whether any ads are stored under a key. The suspend methods chain a high-floor request before a
 * fallback: they await the first key's result and request the second key only when no native ad
 * came back. Full-screen preloading returns early while a 2FLOOR or 2FLOOR_1 ad is already held,
 * so a repeat call then makes no new request.
 */
package com.elrino.firstopen.vsltemplate3.admanager

import android.app.Activity
import com.ads.control.helper.adnative.preload.AdPreloadRegistry
import com.elrino.firstopen.core.ads.preloadFO
import com.elrino.firstopen.vsltemplate3.VslTemplate3FirstOpenSDK
import com.elrino.firstopen.vsltemplate3.data.remoteconfig.vslTemplate3RemoteConfig
import com.elrino.firstopen.vsltemplatecore.config.OnboardingConfig

internal object NativeOBUtils {

    //region Request Native
    fun isEnableNativeOB1HighFloor(): Boolean {
        // True when any of the three high-floor OB1 flags is on, and isEnableNativeOB1 builds on
        // this, so one high-floor flag alone counts as OB1 being enabled even with obShowNativeOb1
        // off.
        return vslTemplate3RemoteConfig.obShowNativeHighOB1 || vslTemplate3RemoteConfig.obShowNativeHigh1OB1 || vslTemplate3RemoteConfig.obShowNativeHigh2OB1
    }

    fun isEnableNativeOB1(): Boolean {
        return isEnableNativeOB1HighFloor() || vslTemplate3RemoteConfig.obShowNativeOb1
    }

    /**
     * Same shape as the OB1 checks: any of the three high-floor full-screen flags enables full
     * screen, and isEnableNativeFullScreen also accepts the all-price flag.
     */
    fun isEnableNativeFullScreenHigh(): Boolean {
        return vslTemplate3RemoteConfig.obShowNativeHighOBFullScr || vslTemplate3RemoteConfig.obShowNativeHighOBFullScr1 || vslTemplate3RemoteConfig.obShowNativeHighOBFullScr2
    }

    fun isEnableNativeFullScreen(): Boolean {
        return isEnableNativeFullScreenHigh() || vslTemplate3RemoteConfig.obShowNativeAllPriceOBFullScr
    }

    suspend fun preloadNativeFullScrAtOB2(activity: Activity) {
        val hasFullScrPreloadedAll2FloorReady =
            isPreloadNativeReady("PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR")
        val hasFullScrPreloaded2Floor1Ready =
            isPreloadNativeReady("PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR_1")
        val hasFullScrPreloaded2Floor = hasFullScrPreloadedAll2FloorReady || hasFullScrPreloaded2Floor1Ready
        // Only the 2FLOOR and 2FLOOR_1 keys stop the call here; ads already held under 2FLOOR_2 or
        // ALL_PRICE do not prevent a new request.
        if (hasFullScrPreloaded2Floor) return
        // Two flags pick the path: both on requests 2FLOOR_2 first with ALL_PRICE as fallback;
        // only all-price requests ALL_PRICE; only high-floor-2 requests 2FLOOR_2; both off
        // requests nothing.
        when {
            vslTemplate3RemoteConfig.obShowNativeAllPriceOBFullScr && vslTemplate3RemoteConfig.obShowNativeHighOBFullScr2 -> {
                preloadNativeFullScr2Floor2(activity)
                // Suspends until the 2FLOOR_2 preload settles, so the all-price request below
                // starts only after that result is known.
                val fullScrAd = AdPreloadRegistry.instance.awaitPreload("PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR_2")
                // Fall back to the all-price ad when the high-floor ad did not load
                if (fullScrAd?.nativeAd == null) {
                    preloadNativeFullScrAllPrice(activity)
                }
            }
            vslTemplate3RemoteConfig.obShowNativeAllPriceOBFullScr && !vslTemplate3RemoteConfig.obShowNativeHighOBFullScr2 -> preloadNativeFullScrAllPrice(
                activity
            )
            !vslTemplate3RemoteConfig.obShowNativeAllPriceOBFullScr && vslTemplate3RemoteConfig.obShowNativeHighOBFullScr2 -> {
                preloadNativeFullScr2Floor2(activity)
            }
        }
    }

    //endregion

    //region Preload Native
    fun preloadNativeOB1SingleId(activity: Activity, key: String) {
        val nativeAdConfig = NativeOBConfig.getAdOB1SingleConfigWithKey(key)
        AdPreloadRegistry.instance.preloadFO(activity, nativeAdConfig)
    }

    fun preloadNativeContentByIndex(
        activity: Activity,
        index: Int
    ) {
        val config = VslTemplate3FirstOpenSDK.configTemplate.onboardingConfig
        // Throws ClassCastException if the page at this index is not an IOnboardingData, and the
        // list lookup throws for an out-of-range index.
        val nativeContentConfig =
            (config.listOnboarding[index] as OnboardingConfig.IOnboardingData).nativeAdConfig
        // A page with no ad ids yields a null config, which is still handed to preloadFO.
        val nativeAdConfig = if (nativeContentConfig.nativeAdIds.isEmpty()) {
            null
        } else {
            NativeOBConfig.getNativeConfigOBContentByIndex(
                index,
                nativeContentConfig.nativeAdIds,
                getLayoutNativeAdIdByIndex(index)
            )
        }

        AdPreloadRegistry.instance.preloadFO(activity, nativeAdConfig)
    }

    fun preloadNativeFullScr2Floor(activity: Activity) {
        val fullScrAd = NativeOBConfig.getNativeConfigOBFullScreenPreload(
            "PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR"
        )
        AdPreloadRegistry.instance.preloadFO(activity, fullScrAd)
    }

    private fun preloadNativeFullScr2Floor2(activity: Activity) {
        val fullScrAd = NativeOBConfig.getNativeConfigOBFullScreenPreload(
            "PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR_2"
        )
        AdPreloadRegistry.instance.preloadFO(activity, fullScrAd)
    }

    fun preloadNativeFullScr2Floor1(activity: Activity) {
        val hasFullScrAllScrPreloaded =
            isPreloadNativeReady("PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR")
        // The 2FLOOR_1 key is requested only while nothing is stored under 2FLOOR.
        if (hasFullScrAllScrPreloaded) {
            return
        }
        val fullScrAd = NativeOBConfig.getNativeConfigOBFullScreenPreload(
            "PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR_1"
        )
        AdPreloadRegistry.instance.preloadFO(activity, fullScrAd)
    }

    private fun preloadNativeFullScrAllPrice(activity: Activity) {
        val fullScrAd = NativeOBConfig.getNativeConfigOBFullScreenPreload(
            "PRELOAD_KEY_NATIVE_OB_FULL_SCR_ALL_PRICE"
        )
        AdPreloadRegistry.instance.preloadFO(activity, fullScrAd)
    }

    suspend fun preloadNativeOB1DoubleIds(
        activity: Activity,
        key1: String,
        key2: String
    ) {
        val configOB1Id1 = NativeOBConfig.getAdOB1SingleConfigWithKey(key1)
        val configOB1Id2 = NativeOBConfig.getAdOB1SingleConfigWithKey(key2)
        // Example: key1 showable and key2 not requests only key1; both showable requests key1,
        // awaits it, then requests key2 only if key1 gave no native ad; only key2 showable
        // requests key2; neither showable requests nothing.
        when {
            configOB1Id1.canShowAd && !configOB1Id2.canShowAd -> {
                preloadNativeOB1SingleId(activity, key1)
            }
            configOB1Id1.canShowAd && configOB1Id2.canShowAd -> {
                preloadNativeOB1SingleId(activity, key1)
                val ob1Ad = AdPreloadRegistry.instance.awaitPreload(key1)
                if (ob1Ad?.nativeAd == null) {
                    preloadNativeOB1SingleId(activity, key2)
                }
            }
            !configOB1Id1.canShowAd && configOB1Id2.canShowAd -> {
                preloadNativeOB1SingleId(activity, key2)
            }
        }
    }
    //endregion

    //region Preload Native Utils
    fun isNativeFullScreenPreloadAvailable(): Boolean {
        // True if any of the four full-screen keys holds at least one preloaded ad, whichever
        // floor it came from.
        return (
            isPreloadAvailable(
                "PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR"
            ) || isPreloadAvailable(
                "PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR_1"
                ) || isPreloadAvailable(
                "PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR_2"
            ) || isPreloadAvailable(
                "PRELOAD_KEY_NATIVE_OB_FULL_SCR_ALL_PRICE"
            )
            )
    }

    /**
     * Looks only at the three OB1 2FLOOR keys; ads stored under any other OB1 key do not count
     * here.
     */
    fun isPreloadOB1NativeHighFloorReady(): Boolean =
        isPreloadNativeReady("PRELOAD_KEY_NATIVE_OB1_2FLOOR") ||
            isPreloadNativeReady(
                "PRELOAD_KEY_NATIVE_OB1_2FLOOR_1"
            ) ||
            isPreloadNativeReady("PRELOAD_KEY_NATIVE_OB1_2FLOOR_2")

    private fun isPreloadAvailable(key: String): Boolean {
        return AdPreloadRegistry.instance.getPreloadedAds(key).isNotEmpty()
    }

    fun isPreloadNativeReady(preloadKey: String): Boolean =
        AdPreloadRegistry.instance.getPreloadedAds(preloadKey).isNotEmpty()
    //endregion

    //region Onboarding Native Ad Template Library
    fun getLayoutNativeAdIdByIndex(index: Int): Int {
        val ob1Config =
            VslTemplate3FirstOpenSDK.configTemplate.onboardingConfig.listOnboarding[index] as OnboardingConfig.IOnboardingData
        // Indexes 0, 1 and 3 choose the layout named by their own remote config value, while index
        // 2 and any higher index use getLayoutId() with no argument, the page's default layout.
        return when (index) {
            0 -> ob1Config.nativeAdConfig.getLayoutId(vslTemplate3RemoteConfig.ob1LayoutNativeAd)
            1 -> ob1Config.nativeAdConfig.getLayoutId(vslTemplate3RemoteConfig.ob2LayoutNativeAd)
            3 -> ob1Config.nativeAdConfig.getLayoutId(vslTemplate3RemoteConfig.ob4LayoutNativeAd)
            else -> ob1Config.nativeAdConfig.getLayoutId()
        }
    }
    //endregion

    // region preload flag
    var isExecutedPreloadNativeOB1 = false
    //endregion
}

/*
 * Decides which onboarding native ads to preload into AdPreloadRegistry and when, using remote
 * flags and what the registry already holds. Layouts and content configs are looked up by
 * onboarding page index, and full-screen preloads ask NativeOBConfig for each floor key. The OB2
 * step suspends until the 2FLOOR_2 preload settles, then falls back to all-price if no ad arrived,
 * so it must run in a coroutine.
 */
package com.elrino.firstopen.vsltemplate1.admanager

import android.app.Activity
import com.ads.control.helper.adnative.preload.AdPreloadRegistry
import com.elrino.firstopen.core.ads.preloadFO
import com.elrino.firstopen.vsltemplate1.VslFirstOpenSDK
import com.elrino.firstopen.vsltemplate1.data.remoteconfig.vslRemoteFirstOpen

internal object NativeOBUtils {

    /**
     * isPreloaded and getPreloadedAds are separate cache queries. The full-screen preload path uses the
     * cached-ads check.
     */
    private fun hasPreloadCache(key: String): Boolean = AdPreloadRegistry.instance.isPreloaded(key)

    /**
     * This checks for ads actually held, which the preload-skipping paths rely on, while
     * hasPreloadCache asks isPreloaded instead.
     */
    private fun hasPreloadedAds(key: String): Boolean = AdPreloadRegistry.instance.getPreloadedAds(key).isNotEmpty()

    fun getLayoutNativeAdIdByIndex(index: Int): Int {
        // The index selects the onboarding page directly, so it must be within listOnboarding.
        val nativeConfig = VslFirstOpenSDK.getConfigTemplate().onboardingConfig.listOnboarding[index].nativeAdConfig
        // Only pages 0, 1 and 3 take a remotely chosen layout; other pages use the default layout.
        return when (index) {
            0 -> nativeConfig.getLayoutId(vslRemoteFirstOpen.ob1LayoutNativeAd)
            1 -> nativeConfig.getLayoutId(vslRemoteFirstOpen.ob2LayoutNativeAd)
            3 -> nativeConfig.getLayoutId(vslRemoteFirstOpen.ob4LayoutNativeAd)
            else -> nativeConfig.getLayoutId()
        }
    }

    fun isEnableNativeFullScreenHigh(): Boolean =
        vslRemoteFirstOpen.obShowNativeHighOBFullScr || vslRemoteFirstOpen.obShowNativeHighOBFullScr1 || vslRemoteFirstOpen.obShowNativeHighOBFullScr2

    /**
     * This is true if any high-floor flag or the all-price flag is on, and it becomes canShowAd
     * for the showing config.
     */
    fun isEnableNativeFullScreen(): Boolean = isEnableNativeFullScreenHigh() || vslRemoteFirstOpen.obShowNativeAllPriceOBFullScr

    /**
     * A cache hit on any of the four keys counts, including all-price.
     */
    fun isNativeFullScreenPreloadAvailable(): Boolean =
        hasPreloadCache("PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR") ||
                hasPreloadCache("PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR_1") ||
                hasPreloadCache("PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR_2") ||
                hasPreloadCache("PRELOAD_KEY_NATIVE_OB_FULL_SCR_ALL_PRICE")

    /**
     * The config is null when the template has no full-screen onboarding entry, and it is passed
     * on as is.
     */
    fun preloadNativeFullScr2Floor(activity: Activity) {
        AdPreloadRegistry.instance.preloadFO(activity, NativeOBConfig.getNativeConfigOBFullScreenPreload("PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR"))
    }

    /**
     * Only 2FLOOR and 2FLOOR_1 are checked for existing ads; 2FLOOR_2 and all-price are not.
     */
    suspend fun preloadNativeFullScrAtOB2(activity: Activity) {
        // Check cache trước khi preload
        val hasFloor1 = hasPreloadedAds("PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR")
        val hasFloor2 = hasPreloadedAds("PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR_1")

        // Một trong 2 floor đã có cache thì không cần preload nữa
        if (hasFloor1 || hasFloor2) return


        // Cases 1 and 2 return before the await, so only case 3, with both flags on, waits.
        // Example: all-price on and high floor 2 on leads to preloading 2FLOOR_2, awaiting it, and
        // preloading all-price if no nativeAd came back.
        when {
            // Case 1: Không hiển thị all price
            !vslRemoteFirstOpen.obShowNativeAllPriceOBFullScr -> {
                // high floor 2
                if (vslRemoteFirstOpen.obShowNativeHighOBFullScr2) {
                    preloadFullScr2Floor2(activity)
                }
                return
            }
            // Case 2: Hiển thị all price, không hiển thị high floor 2
            vslRemoteFirstOpen.obShowNativeAllPriceOBFullScr && !vslRemoteFirstOpen.obShowNativeHighOBFullScr2 -> {
                preloadFullScrAllPrice(activity)
                return
            }
            // Case 3: Hiển thị cả all price & high floor 2
            vslRemoteFirstOpen.obShowNativeAllPriceOBFullScr && vslRemoteFirstOpen.obShowNativeHighOBFullScr2 -> {
                preloadFullScr2Floor2(activity)
            }
        }

        // Chờ kết quả high floor 2, không có ad thì preload all price
        val preloadRegistry = AdPreloadRegistry.instance
        // This suspends until the registry reports a result for 2FLOOR_2.
        val cacheResult = preloadRegistry.awaitPreload("PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR_2")
        if (cacheResult == null || cacheResult.nativeAd == null) preloadFullScrAllPrice(activity)
    }

    private fun preloadFullScr2Floor2(activity: Activity) {
        val preloadKey = "PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR_2"
        AdPreloadRegistry.instance.preloadFO(activity, NativeOBConfig.getNativeConfigOBFullScreenPreload(preloadKey))
    }

    private fun preloadFullScrAllPrice(activity: Activity) {
        val preloadKey = "PRELOAD_KEY_NATIVE_OB_FULL_SCR_ALL_PRICE"
        AdPreloadRegistry.instance.preloadFO(activity, NativeOBConfig.getNativeConfigOBFullScreenPreload(preloadKey))
    }

    fun preloadNativeContentByIndex(activity: Activity, index: Int) {
        val nativeAdConfig = VslFirstOpenSDK.getConfigTemplate().onboardingConfig.listOnboarding[index].nativeAdConfig
        // An empty id list yields a null config, which is still handed to preloadFO.
        val config = when (nativeAdConfig.nativeAdIds.isEmpty()) {
            true -> null
            else -> NativeOBConfig.getNativeConfigOBContentByIndex(
                index = index, adUnitIds = nativeAdConfig.nativeAdIds, layoutId = getLayoutNativeAdIdByIndex(index)
            )
        }
        AdPreloadRegistry.instance.preloadFO(activity, config)
    }

    fun preloadNativeFullScr2Floor1(activity: Activity) {
        // 2FLOOR_1 is requested only when 2FLOOR holds no ads yet, so a cached first floor
        // suppresses the second.
        if (!hasPreloadedAds("PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR")) {
            AdPreloadRegistry.instance.preloadFO(activity, NativeOBConfig.getNativeConfigOBFullScreenPreload("PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR_1"))
        }
    }
}

/*
 * Builds NativeConfig values for onboarding native ads: the full-screen ad page and the content
 * ads shown at given page indexes. Full-screen preload keys map to positions in the full-screen
 * entry's nativeAdIds list, and remote-config flags set canShowAd.
 * getNativeConfigOBFullScreenShowing first looks in AdPreloadRegistry for a high-floor key that
 * already holds ads. It then merges that result with the all-price config through resolveAdUnitId.
 */
package com.elrino.firstopen.vsltemplate2.admanager

import com.ads.control.helper.adnative.preload.AdPreloadRegistry
import com.elrino.firstopen.core.ads.AdUnitId
import com.elrino.firstopen.core.ads.config.NativeConfig
import com.elrino.firstopen.utils.AdUtils
import com.elrino.firstopen.vsltemplate2.VslTemplate2FirstOpenSDK
import com.elrino.firstopen.vsltemplate2.data.remoteconfig.vslTemplate2RemoteConfig
import com.elrino.firstopen.vsltemplatecore.config.OnboardingConfig

object NativeOBConfig {
    /**
     * Returns null when the onboarding list has no full-screen ad entry. Key to slot: 2FLOOR is
     * nativeAdIds[0], 2FLOOR_1 is [1], 2FLOOR_2 is [2]. Every other key is [3], so that list needs
     * at least four ids. canShowAd comes from the flag paired with that slot.
     */
    fun getNativeConfigOBFullScreenPreload(preloadKey: String): NativeConfig? {
        val onboardingAdConfig =
            VslTemplate2FirstOpenSDK.configTemplate
                .onboardingConfig.listOnboarding
                .firstOrNull {
                    // Only the first full-screen entry in the list is used.
                    it is OnboardingConfig.IOnboardingData.OnboardingAdFullScreen
                }
                ?: return null

        val (adUnitId, isProcessPreview) =
            when (preloadKey) {
                "PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR" -> {
                    Pair(
                        onboardingAdConfig.nativeAdConfig.nativeAdIds[0],
                        vslTemplate2RemoteConfig.obShowNativeHighOBFullScr,
                    )
                }

                "PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR_1" -> {
                    Pair(
                        onboardingAdConfig.nativeAdConfig.nativeAdIds[1],
                        vslTemplate2RemoteConfig.obShowNativeHighOBFullScr1,
                    )
                }

                "PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR_2" -> {
                    Pair(
                        onboardingAdConfig.nativeAdConfig.nativeAdIds[2],
                        vslTemplate2RemoteConfig.obShowNativeHighOBFullScr2,
                    )
                }

                else -> {
                    // Any key not matched above, including the all-price key, takes slot 3 and the
                    // all-price flag.
                    Pair(
                        onboardingAdConfig.nativeAdConfig.nativeAdIds[3],
                        vslTemplate2RemoteConfig.obShowNativeAllPriceOBFullScr,
                    )
                }
            }
        val adUnitIdAsset = AdUtils.createAdUnitId(adUnitId)
        val layoutId = onboardingAdConfig.nativeAdConfig.getLayoutId()

        return NativeConfig(
            adUnitId = adUnitIdAsset,
            layoutId = layoutId,
            preloadKey = preloadKey,
            canPreloadAd = true,
            canShowAd = isProcessPreview,
        )
    }

    /**
     * High-floor keys are checked in order 2FLOOR, 2FLOOR_1, 2FLOOR_2, and the first one holding
     * preloaded ads wins. Unit, layout and key come from that config, or from the all-price config
     * if none holds ads. Returns null if any of them is missing or the key is empty.
     */
    fun getNativeConfigOBFullScreenShowing(): NativeConfig? {
        val nativeConfig2FloorHigh =
            when {
                AdPreloadRegistry.instance.getPreloadedAds("PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR").isNotEmpty() -> {
                    getNativeConfigOBFullScreenPreload("PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR")
                }

                AdPreloadRegistry.instance.getPreloadedAds("PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR_1").isNotEmpty() -> {
                    getNativeConfigOBFullScreenPreload("PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR_1")
                }

                AdPreloadRegistry.instance.getPreloadedAds("PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR_2").isNotEmpty() -> {
                    getNativeConfigOBFullScreenPreload("PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR_2")
                }

                else -> {
                    null
                }
            }

        // Always built, since it serves as both the fallback and the second unit of a pair.
        val nativeConfigAllPrice =
            getNativeConfigOBFullScreenPreload("PRELOAD_KEY_NATIVE_OB_FULL_SCR_ALL_PRICE")

        val adUnitId = resolveAdUnitId(nativeConfig2FloorHigh, nativeConfigAllPrice)
        // The preload key favours the high-floor config. For example, with 2FLOOR_1 ready the key
        // is 2FLOOR_1 even when the unit is a pair.
        val preloadKey =
            nativeConfig2FloorHigh?.preloadKey
                ?: nativeConfigAllPrice?.preloadKey

        val layoutId =
            nativeConfig2FloorHigh?.layoutId
                ?: nativeConfigAllPrice?.layoutId

        return if (adUnitId == null || layoutId == null || preloadKey.isNullOrEmpty()) {
            null
        } else {
            NativeConfig(
                adUnitId = adUnitId,
                layoutId = layoutId,
                preloadKey = preloadKey,
                canPreloadAd = true,
                canShowAd = NativeOBUtils.isEnableNativeFullScreen(),
            )
        }
    }

    // Pairs a high-floor ad unit with the all-price one when both are enabled
    private fun resolveAdUnitId(
        config2FloorHigh: NativeConfig?,
        configAllPrice: NativeConfig?,
    ): AdUnitId? {
        // With no high-floor ad ready, high mode pairs slot 0 (2FLOOR) with the all-price unit.
        // Otherwise it returns the all-price unit alone, or null if that config is null.
        if (config2FloorHigh == null) {
            return when {
                NativeOBUtils.isEnableNativeFullScreenHigh() -> {
                    val config2Floor = getNativeConfigOBFullScreenPreload("PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR")
                    AdUnitId.AdUnitIdDouble(
                        (config2Floor!!.adUnitId as AdUnitId.AdUnitIdSingle).adUnitId,
                        (configAllPrice!!.adUnitId as AdUnitId.AdUnitIdSingle).adUnitId,
                    )
                }

                else -> {
                    configAllPrice?.adUnitId
                }
            }
        }

        // With a high-floor ad ready and the all-price flag on, the result is a double unit with
        // the high-floor id first. Otherwise the high-floor unit is returned alone.
        return if (vslTemplate2RemoteConfig.obShowNativeAllPriceOBFullScr) {
            AdUnitId.AdUnitIdDouble(
                (config2FloorHigh.adUnitId as AdUnitId.AdUnitIdSingle).adUnitId,
                (configAllPrice!!.adUnitId as AdUnitId.AdUnitIdSingle).adUnitId,
            )
        } else {
            config2FloorHigh.adUnitId
        }
    }

    /**
     * Only indexes 0, 1 and 3 are ad pages, read from the OB1, OB2 and OB4 flags. Any other index
     * keeps the given order and gets canShowAd false.
     */
    fun getNativeConfigOBContentByIndex(
        index: Int,
        adUnitIds: List<String>,
        layoutId: Int,
    ): NativeConfig {
        // reversed() returns a new list, so the caller's adUnitIds is never changed.
        var copyAdUnitIds = adUnitIds
        val (newAdUnitIds, isProcessPreview) =
            when (index) {
                0 -> {
                    if (!vslTemplate2RemoteConfig.obShowNativeHighOB1) {
                        // With the high flag off, the order flips. For example, [a, b] becomes [b,
                        // a], so the second id is passed first to createAdUnitId.
                        copyAdUnitIds = copyAdUnitIds.reversed().toMutableList()
                    }
                    Pair(copyAdUnitIds, vslTemplate2RemoteConfig.obShowNativeOb1)
                }

                1 -> {
                    if (!vslTemplate2RemoteConfig.obShowNativeHighOB2) {
                        copyAdUnitIds = copyAdUnitIds.reversed().toMutableList()
                    }
                    Pair(copyAdUnitIds, vslTemplate2RemoteConfig.obShowNativeOb2)
                }

                3 -> {
                    if (!vslTemplate2RemoteConfig.obShowNativeHighOB4) {
                        copyAdUnitIds = copyAdUnitIds.reversed().toMutableList()
                    }
                    Pair(copyAdUnitIds, vslTemplate2RemoteConfig.obShowNativeOb4)
                }

                else -> {
                    // Index 2 and any index other than 0, 1 or 3 land here.
                    Pair(adUnitIds, false)
                }
            }

        // The key number is index plus one. For example, index 3 gives
        // PRELOAD_KEY_OB_CONTENT_BY_INDEX_4.
        return NativeConfig(
            adUnitId = AdUtils.createAdUnitId(*newAdUnitIds.toTypedArray()),
            layoutId = layoutId,
            preloadKey = "PRELOAD_KEY_OB_CONTENT_BY_INDEX_${index + 1}",
            canPreloadAd = true,
            canShowAd = isProcessPreview,
        )
    }
}

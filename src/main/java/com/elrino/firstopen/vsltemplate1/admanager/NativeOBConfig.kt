/*
 * Builds NativeConfig objects for onboarding native ads from the template's onboarding config and
 * remote flags. The full-screen preload builder maps a preload key to an ad id slot and a remote
 * show flag. The showing builder picks the first high-floor key already cached in
 * AdPreloadRegistry and pairs it with the all-price config. It then merges their ad unit ids
 * through resolveFullScreenAdUnitId. Content pages get configs by index, with the ad id order
 * reversed when that page's high flag is off.
 */
package com.elrino.firstopen.vsltemplate1.admanager

import com.ads.control.helper.adnative.preload.AdPreloadRegistry
import com.elrino.firstopen.core.ads.AdUnitId
import com.elrino.firstopen.core.ads.config.NativeConfig
import com.elrino.firstopen.utils.AdUtils
import com.elrino.firstopen.vsltemplate1.VslFirstOpenSDK
import com.elrino.firstopen.vsltemplate1.data.remoteconfig.vslRemoteFirstOpen
import com.elrino.firstopen.vsltemplatecore.config.OnboardingConfig

internal object NativeOBConfig {

    fun getNativeConfigOBFullScreenPreload(preloadKey: String): NativeConfig? {
        // Only the first OnboardingAdFullScreen entry is read; with no such entry the method
        // returns null for every key.
        val onboardingAdFullScreen = VslFirstOpenSDK.getConfigTemplate()
            .onboardingConfig.listOnboarding.filterIsInstance<OnboardingConfig.IOnboardingData.OnboardingAdFullScreen>().firstOrNull()
        val nativeConfig = onboardingAdFullScreen?.let {
            // The three high-floor keys take slots 0 to 2, and any other key, including the
            // all-price key, takes slot 3, so nativeAdIds needs at least four entries.
            val (listAdId, canShowAd) = when (preloadKey) {
                "PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR" -> it.nativeAdConfig.nativeAdIds[0] to vslRemoteFirstOpen.obShowNativeHighOBFullScr
                "PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR_1" -> it.nativeAdConfig.nativeAdIds[1] to vslRemoteFirstOpen.obShowNativeHighOBFullScr1
                "PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR_2" -> it.nativeAdConfig.nativeAdIds[2] to vslRemoteFirstOpen.obShowNativeHighOBFullScr2
                else -> it.nativeAdConfig.nativeAdIds[3] to vslRemoteFirstOpen.obShowNativeAllPriceOBFullScr
            }
            // Preloading is always allowed here, while showing is gated by the remote flag paired
            // with the key above.
            NativeConfig(
                adUnitId = AdUtils.createAdUnitId(listAdId),
                layoutId = it.nativeAdConfig.getLayoutId(),
                canPreloadAd = true,
                preloadKey = preloadKey,
                canShowAd = canShowAd
            )
        }
        return nativeConfig
    }

    fun getNativeConfigOBFullScreenShowing(): NativeConfig? {
        val registry = AdPreloadRegistry.instance
        // The order sets priority: 2FLOOR beats 2FLOOR_1, which beats 2FLOOR_2; with none cached,
        // preloadKey is null and only the all-price config remains.
        val preloadKey = when {
            registry.isPreloaded("PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR") -> "PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR"
            registry.isPreloaded("PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR_1") -> "PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR_1"
            registry.isPreloaded("PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR_2") -> "PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR_2"
            else -> null
        }
        val configHighFloor = preloadKey?.let { getNativeConfigOBFullScreenPreload(it) }
        // The all-price config is always built so it can be paired with a high floor or used
        // alone.
        val configAllPrice = getNativeConfigOBFullScreenPreload("PRELOAD_KEY_NATIVE_OB_FULL_SCR_ALL_PRICE")
        val adUnit = resolveFullScreenAdUnitId(configHighFloor, configAllPrice)
        return when {
            // Layout and preload key come from the high-floor config when present, else from
            // all-price; the ad unit and layout must be non-null and the key non-empty, otherwise
            // null is returned.
            adUnit != null && (configHighFloor?.layoutId ?: configAllPrice?.layoutId) != null &&
                    (configHighFloor?.preloadKey ?: configAllPrice?.preloadKey)?.isNotEmpty() == true ->
                NativeConfig(
                    adUnitId = adUnit,
                    layoutId = configHighFloor?.layoutId ?: configAllPrice!!.layoutId,
                    canPreloadAd = true,
                    preloadKey = configHighFloor?.preloadKey ?: configAllPrice!!.preloadKey,
                    canShowAd = NativeOBUtils.isEnableNativeFullScreen()
                )
            else -> null
        }
    }

    /**
     * Indexes 0, 1 and 3 have their own remote flags; any other index keeps the given order with
     * canShowAd false. Example: index 0, obShowNativeHighOB1 false, ids [a, b] gives [b, a].
     */
    fun getNativeConfigOBContentByIndex(index: Int, adUnitIds: List<String>, layoutId: Int): NativeConfig {
        val (listAdIds, canShowAd) = when (index) {
            0 -> (adUnitIds.takeIf { vslRemoteFirstOpen.obShowNativeHighOB1 } ?: adUnitIds.reversed()) to vslRemoteFirstOpen.obShowNativeOb1
            1 -> (adUnitIds.takeIf { vslRemoteFirstOpen.obShowNativeHighOB2 } ?: adUnitIds.reversed()) to vslRemoteFirstOpen.obShowNativeOb2
            3 -> (adUnitIds.takeIf { vslRemoteFirstOpen.obShowNativeHighOB4 } ?: adUnitIds.reversed()) to vslRemoteFirstOpen.obShowNativeOb4
            else -> adUnitIds to false
        }
        return NativeConfig(
            adUnitId = AdUtils.createAdUnitId(*listAdIds.toTypedArray()),
            layoutId = layoutId,
            canPreloadAd = true,
            preloadKey = "PRELOAD_KEY_OB_CONTENT_BY_INDEX_${index + 1}",
            canShowAd = canShowAd
        )
    }

    /**
     * With a cached high floor and the all-price flag on, both ids are paired as a double; with
     * the flag off, the high-floor id is used alone. With no cached high floor but any high flag
     * on, the 2FLOOR id is paired with all-price. Otherwise the all-price id is returned.
     */
    private fun resolveFullScreenAdUnitId(
        configHighFloor: NativeConfig?, configAllPrice: NativeConfig?
    ): AdUnitId? {
        return when {
            configHighFloor != null -> when {
                vslRemoteFirstOpen.obShowNativeAllPriceOBFullScr -> AdUnitId.AdUnitIdDouble(
                    (configHighFloor.adUnitId as AdUnitId.AdUnitIdSingle).adUnitId,
                    (configAllPrice!!.adUnitId as AdUnitId.AdUnitIdSingle).adUnitId
                )
                else -> configHighFloor.adUnitId
            }
            NativeOBUtils.isEnableNativeFullScreenHigh() -> {
                val highFloor = getNativeConfigOBFullScreenPreload("PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR")
                AdUnitId.AdUnitIdDouble(
                    (highFloor!!.adUnitId as AdUnitId.AdUnitIdSingle).adUnitId,
                    (configAllPrice!!.adUnitId as AdUnitId.AdUnitIdSingle).adUnitId
                )
            }
            else -> configAllPrice?.adUnitId
        }
    }
}

/*
 * Builds the NativeConfig objects for the two language screens from the template's ad IDs and
 * remote-config flags. LFO1 has one config; LFO2 has three floor slots (nativeAdIds indices 0 to
 * 2) and an all-price slot (index 3), each with its own preload key and show flag.
 * getNativeConfigDupShowing picks a floor slot that already has preloaded ads and merges it with
 * the all-price slot into the config that is shown, so a floor can only be chosen after
 * NativeLFOUtils has preloaded it.
 */
package com.elrino.firstopen.vsltemplate1.admanager

import com.ads.control.helper.adnative.preload.AdPreloadRegistry
import com.elrino.firstopen.core.ads.AdUnitId
import com.elrino.firstopen.core.ads.config.NativeConfig
import com.elrino.firstopen.utils.AdUtils
import com.elrino.firstopen.vsltemplate1.VslFirstOpenSDK
import com.elrino.firstopen.vsltemplate1.data.remoteconfig.vslRemoteFirstOpen

object NativeLFOConfig {

    fun getAdLFO1Config(): NativeConfig {
        val nativeAd = VslFirstOpenSDK.configTemplate.languageConfig.nativeAd1
        // With the high flag on, every ID of nativeAd1 is passed; otherwise only index 1, so
        // nativeAd1 needs at least two IDs.
        val adUnitIds =
            if (vslRemoteFirstOpen.lfo1NativeLanguageHigh) nativeAd.nativeAdIds.toTypedArray()
            else arrayOf(nativeAd.nativeAdIds[1])
        return NativeConfig(
            AdUtils.createAdUnitId(*adUnitIds),
            nativeAd.getLayoutId(vslRemoteFirstOpen.lfo1LayoutNativeAd),
            canPreloadAd = true,
            preloadKey = "PRELOAD_KEY_NATIVE_LFO1",
            canShowAd = vslRemoteFirstOpen.lfo1NativeLanguage
        )
    }

    fun getAdDup2Floor(): NativeConfig {
        val config = VslFirstOpenSDK.configTemplate.languageConfig.nativeAd2
        return NativeConfig(
            AdUtils.createAdUnitId(config.nativeAdIds[0]),
            config.getLayoutId(vslRemoteFirstOpen.lfo2LayoutNativeAd),
            canPreloadAd = true,
            preloadKey = "PRELOAD_KEY_NATIVE_LFO2_2FLOOR",
            canShowAd = vslRemoteFirstOpen.lfo2showNativeHigh
        )
    }

    fun getAdDup2Floor1(): NativeConfig {
        val config = VslFirstOpenSDK.configTemplate.languageConfig.nativeAd2
        return NativeConfig(
            AdUtils.createAdUnitId(config.nativeAdIds[1]),
            config.getLayoutId(vslRemoteFirstOpen.lfo2LayoutNativeAd),
            canPreloadAd = true,
            preloadKey = "PRELOAD_KEY_NATIVE_LFO2_2FLOOR_1",
            canShowAd = vslRemoteFirstOpen.lfo2showNativeHigh1
        )
    }

    fun getAdDup2Floor2(): NativeConfig {
        val config = VslFirstOpenSDK.configTemplate.languageConfig.nativeAd2
        return NativeConfig(
            AdUtils.createAdUnitId(config.nativeAdIds[2]),
            config.getLayoutId(vslRemoteFirstOpen.lfo2LayoutNativeAd),
            canPreloadAd = true,
            preloadKey = "PRELOAD_KEY_NATIVE_LFO2_2FLOOR_2",
            canShowAd = vslRemoteFirstOpen.lfo2showNativeHigh2
        )
    }

    fun getAdDupAllPriceConfig(): NativeConfig {
        val config = VslFirstOpenSDK.configTemplate.languageConfig.nativeAd2
        return NativeConfig(
            AdUtils.createAdUnitId(config.nativeAdIds[3]),
            config.getLayoutId(vslRemoteFirstOpen.lfo2LayoutNativeAd),
            canPreloadAd = true,
            preloadKey = "PRELOAD_KEY_NATIVE_LFO2_ALL_PRICE",
            canShowAd = vslRemoteFirstOpen.lfo2showNativeAllPrice
        )
    }

    /**
     * Fallback when no slot has ads ready: checks the registry's isPreloaded state in the same
     * floor order, and null means no floor slot qualifies.
     */
    private fun getPreloadedDup2Floor(): NativeConfig? {
        return when {
            AdPreloadRegistry.instance.isPreloaded("PRELOAD_KEY_NATIVE_LFO2_2FLOOR") -> getAdDup2Floor()
            AdPreloadRegistry.instance.isPreloaded("PRELOAD_KEY_NATIVE_LFO2_2FLOOR_1") -> getAdDup2Floor1()
            AdPreloadRegistry.instance.isPreloaded("PRELOAD_KEY_NATIVE_LFO2_2FLOOR_2") -> getAdDup2Floor2()
            else -> null
        }
    }

    fun getNativeConfigDupShowing(): NativeConfig {
        // Floors are tried in the order 2FLOOR, 2FLOOR_1, 2FLOOR_2; the first whose preloaded-ad
        // list is non-empty wins.
        val nativeConfigFloor = when {
            NativeLFOUtils.isPreloadNativeDupReady("PRELOAD_KEY_NATIVE_LFO2_2FLOOR") -> {
                getAdDup2Floor()
            }
            NativeLFOUtils.isPreloadNativeDupReady("PRELOAD_KEY_NATIVE_LFO2_2FLOOR_1") -> {
                getAdDup2Floor1()
            }
            NativeLFOUtils.isPreloadNativeDupReady("PRELOAD_KEY_NATIVE_LFO2_2FLOOR_2") -> {
                getAdDup2Floor2()
            }
            else -> getPreloadedDup2Floor()
        }
        val nativeConfigAllPrice = getAdDupAllPriceConfig()
        // Layout and preload key come from the chosen floor, or from the all-price slot when no
        // floor was found; canShowAd is true if any LFO2 show flag is on.
        return NativeConfig(
            adUnitId = resolveAdUnitId(nativeConfigFloor, nativeConfigAllPrice),
            layoutId = nativeConfigFloor?.layoutId ?: nativeConfigAllPrice.layoutId,
            canPreloadAd = true,
            preloadKey = nativeConfigFloor?.preloadKey ?: nativeConfigAllPrice.preloadKey,
            canShowAd = NativeLFOUtils.isEnableNativeLFO2()
        )
    }

    /**
     * Example: with 2FLOOR_1 chosen and the all-price flag on, the result is
     * AdUnitIdDouble(ids[1], ids[3]), and with the flag off it is just ids[1]. With no floor and
     * any high flag on, ids[0] is paired with ids[3]; otherwise only ids[3] is used. The casts
     * expect each slot config, built from one ID, to hold an AdUnitIdSingle.
     */
    private fun resolveAdUnitId(
        nativeConfigFloor: NativeConfig?,
        nativeConfigAllPrice: NativeConfig
    ): AdUnitId {
        return if (nativeConfigFloor != null) {
            if (vslRemoteFirstOpen.lfo2showNativeAllPrice) {
                AdUnitId.AdUnitIdDouble(
                    (nativeConfigFloor.adUnitId as AdUnitId.AdUnitIdSingle).adUnitId,
                    (nativeConfigAllPrice.adUnitId as AdUnitId.AdUnitIdSingle).adUnitId
                )
            } else {
                nativeConfigFloor.adUnitId
            }
        } else {
            if (NativeLFOUtils.isEnableNativeLFO2HighFloor()) {
                AdUnitId.AdUnitIdDouble(
                    (getAdDup2Floor().adUnitId as AdUnitId.AdUnitIdSingle).adUnitId,
                    (nativeConfigAllPrice.adUnitId as AdUnitId.AdUnitIdSingle).adUnitId
                )
            } else {
                nativeConfigAllPrice.adUnitId
            }
        }
    }
}

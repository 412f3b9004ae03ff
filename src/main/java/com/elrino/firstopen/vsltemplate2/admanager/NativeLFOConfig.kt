/*
 * Builds the NativeConfig objects for the two language-screen native ads from the template's
 * languageConfig and the remote config flags. For the second screen, three floor configs and one
 * all-price config each map one index of nativeAd2.nativeAdIds to its own preload key and show
 * flag. getNativeConfigDupShowing picks the first floor that is ready or preloaded.
 * resolveAdUnitId then pairs that floor with the all-price unit when all-price is enabled. Every
 * getter builds a new object from values read at call time.
 */
package com.elrino.firstopen.vsltemplate2.admanager

import com.ads.control.helper.adnative.preload.AdPreloadRegistry
import com.elrino.firstopen.core.ads.AdUnitId
import com.elrino.firstopen.core.ads.config.NativeConfig
import com.elrino.firstopen.utils.AdUtils
import com.elrino.firstopen.vsltemplate2.VslTemplate2FirstOpenSDK
import com.elrino.firstopen.vsltemplate2.data.remoteconfig.vslTemplate2RemoteConfig

object NativeLFOConfig {
    /**
     * Pairs the 2-floor ad unit with the all-price ad unit when both are enabled,
     * otherwise falls back to a single ad unit.
     */
    private fun resolveAdUnitId(
        adDup2: NativeConfig?,
        adDupAll: NativeConfig,
    ): AdUnitId {
        // Both casts assume the chosen config and the all-price config hold AdUnitIdSingle; any
        // other kind throws ClassCastException. Example: with floor 1 chosen and
        // lfo2showNativeAllPrice true, the result is AdUnitIdDouble(nativeAdIds[1],
        // nativeAdIds[3]).
        if (adDup2 != null) {
            return if (vslTemplate2RemoteConfig.lfo2showNativeAllPrice) {
                val upperId =
                    (adDup2.adUnitId as AdUnitId.AdUnitIdSingle).adUnitId
                val lowerId =
                    (adDupAll.adUnitId as AdUnitId.AdUnitIdSingle).adUnitId
                AdUnitId.AdUnitIdDouble(upperId, lowerId)
            } else {
                adDup2.adUnitId
            }
        }

        // With no floor chosen, the high-floor switch still pairs floor 0 with the all-price unit,
        // even though floor 0 was not found ready or preloaded. Otherwise only the all-price unit
        // is used.
        if (NativeLFOUtils.isEnableNativeLFO2HighFloor()) {
            val upperId = (getAdDup2Floor().adUnitId as AdUnitId.AdUnitIdSingle).adUnitId
            val lowerId = (adDupAll.adUnitId as AdUnitId.AdUnitIdSingle).adUnitId
            return AdUnitId.AdUnitIdDouble(upperId, lowerId)
        }
        return adDupAll.adUnitId
    }

    /**
     * Floor 0 config. The three floor getters differ only in index, preload key and show flag, and
     * all use the lfo2LayoutNativeAd layout. Their indices rely on the four-id check in
     * VslTemplate2Config's init.
     */
    fun getAdDup2Floor(): NativeConfig {
        val languageNativeConfig = VslTemplate2FirstOpenSDK.configTemplate.languageConfig.nativeAd2
        return NativeConfig(
            adUnitId =
                AdUtils.createAdUnitId(
                    languageNativeConfig.nativeAdIds[0],
                ),
            layoutId = languageNativeConfig.getLayoutId(vslTemplate2RemoteConfig.lfo2LayoutNativeAd),
            canPreloadAd = true,
            preloadKey = "PRELOAD_KEY_NATIVE_LFO2_2FLOOR",
            canShowAd = vslTemplate2RemoteConfig.lfo2showNativeHigh,
        )
    }

    fun getAdDup2Floor1(): NativeConfig {
        val languageNativeConfig = VslTemplate2FirstOpenSDK.configTemplate.languageConfig.nativeAd2
        return NativeConfig(
            adUnitId =
                AdUtils.createAdUnitId(
                    languageNativeConfig.nativeAdIds[1],
                ),
            layoutId = languageNativeConfig.getLayoutId(vslTemplate2RemoteConfig.lfo2LayoutNativeAd),
            canPreloadAd = true,
            preloadKey = "PRELOAD_KEY_NATIVE_LFO2_2FLOOR_1",
            canShowAd = vslTemplate2RemoteConfig.lfo2showNativeHigh1,
        )
    }

    fun getAdDup2Floor2(): NativeConfig {
        val languageNativeConfig = VslTemplate2FirstOpenSDK.configTemplate.languageConfig.nativeAd2
        return NativeConfig(
            adUnitId =
                AdUtils.createAdUnitId(
                    languageNativeConfig.nativeAdIds[2],
                ),
            layoutId = languageNativeConfig.getLayoutId(vslTemplate2RemoteConfig.lfo2LayoutNativeAd),
            canPreloadAd = true,
            preloadKey = "PRELOAD_KEY_NATIVE_LFO2_2FLOOR_2",
            canShowAd = vslTemplate2RemoteConfig.lfo2showNativeHigh2,
        )
    }

    /**
     * Index 3 is the all-price unit. Its show flag is the same lfo2showNativeAllPrice value that
     * decides pairing in resolveAdUnitId.
     */
    fun getAdDupAllPriceConfig(): NativeConfig {
        val languageNativeConfig = VslTemplate2FirstOpenSDK.configTemplate.languageConfig.nativeAd2
        return NativeConfig(
            adUnitId =
                AdUtils.createAdUnitId(
                    languageNativeConfig.nativeAdIds[3],
                ),
            layoutId = languageNativeConfig.getLayoutId(vslTemplate2RemoteConfig.lfo2LayoutNativeAd),
            canPreloadAd = true,
            preloadKey = "PRELOAD_KEY_NATIVE_LFO2_ALL_PRICE",
            canShowAd = vslTemplate2RemoteConfig.lfo2showNativeAllPrice,
        )
    }

    /**
     * When lfo1NativeLanguageHigh is true, every nativeAd1 id is spread into createAdUnitId.
     * Otherwise only index 1 is passed, so nativeAd1 must hold at least two ids, a count the
     * config's init does not check.
     */
    fun getAdLFO1Config(): NativeConfig {
        val languageNativeConfig = VslTemplate2FirstOpenSDK.configTemplate.languageConfig.nativeAd1
        return NativeConfig(
            adUnitId =
                AdUtils.createAdUnitId(
                    *if (vslTemplate2RemoteConfig.lfo1NativeLanguageHigh) {
                        languageNativeConfig.nativeAdIds.toTypedArray()
                    } else {
                        arrayOf(languageNativeConfig.nativeAdIds[1])
                    },
                ),
            layoutId = languageNativeConfig.getLayoutId(vslTemplate2RemoteConfig.lfo1LayoutNativeAd),
            canPreloadAd = true,
            preloadKey = "PRELOAD_KEY_NATIVE_LFO1",
            canShowAd = vslTemplate2RemoteConfig.lfo1NativeLanguage,
        )
    }

    /**
     * Order matters. The isPreloadNativeDupReady checks run for floors 0, 1 and 2 first, and only
     * if none passes does findAvailableDup2Floor try the registry in the same order. Example: with
     * floor 0 not ready and floor 1 ready, the result gets floor 1's layout and the _1 preload
     * key.
     */
    fun getNativeConfigDupShowing(): NativeConfig {
        val nativeWillShow =
            when {
                NativeLFOUtils.isPreloadNativeDupReady("PRELOAD_KEY_NATIVE_LFO2_2FLOOR") -> getAdDup2Floor()
                NativeLFOUtils.isPreloadNativeDupReady("PRELOAD_KEY_NATIVE_LFO2_2FLOOR_1") -> getAdDup2Floor1()
                NativeLFOUtils.isPreloadNativeDupReady("PRELOAD_KEY_NATIVE_LFO2_2FLOOR_2") -> getAdDup2Floor2()
                else -> findAvailableDup2Floor()
            }

        val adDupAll = getAdDupAllPriceConfig()

        // canShowAd here comes from isEnableNativeLFO2, not from the chosen floor's own show flag,
        // which is set only in the per-floor getters.
        return if (nativeWillShow != null) {
            NativeConfig(
                adUnitId =
                    resolveAdUnitId(
                        adDup2 = nativeWillShow,
                        adDupAll = adDupAll,
                    ),
                layoutId = nativeWillShow.layoutId,
                canPreloadAd = true,
                preloadKey =
                    nativeWillShow.preloadKey
                        ?: adDupAll.preloadKey,
                canShowAd = NativeLFOUtils.isEnableNativeLFO2(),
            )
        } else {
            // No floor is ready or preloaded, so the layout and preload key come from the
            // all-price config.
            NativeConfig(
                adUnitId =
                    resolveAdUnitId(
                        adDup2 = null,
                        adDupAll = adDupAll,
                    ),
                layoutId = adDupAll.layoutId,
                canPreloadAd = true,
                preloadKey = adDupAll.preloadKey,
                canShowAd = NativeLFOUtils.isEnableNativeLFO2(),
            )
        }
    }

    /**
     * Returns null only when none of the three floor keys is in AdPreloadRegistry. A null result
     * sends getNativeConfigDupShowing to the all-price branch.
     */
    private fun findAvailableDup2Floor(): NativeConfig? =
        when {
            AdPreloadRegistry.instance.isPreloaded("PRELOAD_KEY_NATIVE_LFO2_2FLOOR") -> getAdDup2Floor()
            AdPreloadRegistry.instance.isPreloaded("PRELOAD_KEY_NATIVE_LFO2_2FLOOR_1") -> getAdDup2Floor1()
            AdPreloadRegistry.instance.isPreloaded("PRELOAD_KEY_NATIVE_LFO2_2FLOOR_2") -> getAdDup2Floor2()
            else -> null
        }
}

/*
 * Builds the native ad configs (unit id, layout, preload key, show flag) for two first-open ad
 * slots, LFO1 and LFO2, from the template's nativeAd1/nativeAd2 id lists and remote config flags.
 * Each slot has three high-floor steps, taken from ids 0, 1 and 2, and one all-price step. The
 * ConfigForShowing methods pick the first high-floor step whose preload is ready, or none. They
 * then combine that step with the all-price step into one config, whose unit id comes from the
 * matching resolve method. Nothing is cached: each call reads the current template and remote
 * config and builds new NativeConfig objects.
 */
package com.elrino.firstopen.vsltemplate4.admanager.nativead.lfo

import com.ads.control.helper.adnative.preload.AdPreloadRegistry
import com.elrino.firstopen.core.ads.AdUnitId
import com.elrino.firstopen.core.ads.config.NativeConfig
import com.elrino.firstopen.utils.AdUtils
import com.elrino.firstopen.vsltemplate4.VslTemplate4FirstOpenSDK
import com.elrino.firstopen.vsltemplate4.data.remoteconfig.vslTemplate4RemoteConfig

internal object NativeLFOConfig {


    /**
     * The LFO1 all-price step takes the last id of nativeAd1, so ids [a, b, c, d] give d; last()
     * throws on an empty list. With exactly three ids it reuses the floor-2 id.
     */
    private fun getAdLFO1AllPriceConfig(): NativeConfig {
        val adConfig = VslTemplate4FirstOpenSDK.configTemplate.languageConfig.nativeAd1
        val adLFOFloor = adConfig.nativeAdIds.last()
        return NativeConfig(
            AdUtils.createAdUnitId(adLFOFloor),
            adConfig.getLayoutId(vslTemplate4RemoteConfig.lfo1LayoutNativeAd),
            canPreloadAd = true,
            preloadKey = "PRELOAD_KEY_NATIVE_LFO1_ALL_PRICE",
            canShowAd = vslTemplate4RemoteConfig.lfo1NativeLanguage
        )
    }


    // Picks the first high-floor config whose preloaded ad is already available.
    private fun selectAdLFO1HighFloorConfig(): NativeConfig? {
        // Keys are checked from floor 0 to floor 2, so the highest available floor wins; null
        // tells the caller that no high-floor ad is preloaded.
        return when {
            AdPreloadRegistry.instance.getPreloadedAds("PRELOAD_KEY_NATIVE_LFO1_2FLOOR").isNotEmpty() -> {
                getAdLFO1HighFloor()
            }
            AdPreloadRegistry.instance.getPreloadedAds("PRELOAD_KEY_NATIVE_LFO1_2FLOOR_1").isNotEmpty() -> {
                getAdLFO1HighFloor1()
            }
            AdPreloadRegistry.instance.getPreloadedAds("PRELOAD_KEY_NATIVE_LFO1_2FLOOR_2").isNotEmpty() -> {
                getAdLFO1HighFloor2()
            }
            else -> {
                null
            }
        }


    }

    /**
     * Maps a preload key back to the step that owns it; any other key, including the all-price
     * key, falls through to the all-price config.
     */
    fun getAdLFO1SingleConfigWithKey(key: String): NativeConfig {
        return when (key) {
            "PRELOAD_KEY_NATIVE_LFO1_2FLOOR" -> {
                getAdLFO1HighFloor()
            }
            "PRELOAD_KEY_NATIVE_LFO1_2FLOOR_1" -> {
                getAdLFO1HighFloor1()
            }
            "PRELOAD_KEY_NATIVE_LFO1_2FLOOR_2" -> {
                getAdLFO1HighFloor2()
            }
            else -> getAdLFO1AllPriceConfig()
        }
    }

    private fun getAdLFO1HighFloor1(): NativeConfig {
        val adBusinessConfig = VslTemplate4FirstOpenSDK.configTemplate.languageConfig.nativeAd1
        // Needs at least two ids in nativeAd1, otherwise indexing throws.
        val adLFOFloor = adBusinessConfig.nativeAdIds[1]
        return NativeConfig(
            AdUtils.createAdUnitId(adLFOFloor),
            adBusinessConfig.getLayoutId(vslTemplate4RemoteConfig.lfo1LayoutNativeAd),
            canPreloadAd = true,
            preloadKey = "PRELOAD_KEY_NATIVE_LFO1_2FLOOR_1",
            canShowAd = vslTemplate4RemoteConfig.lfo1NativeLanguageHigh1
        )
    }
    private fun getAdLFO1HighFloor2(): NativeConfig {
        val adBusinessConfig = VslTemplate4FirstOpenSDK.configTemplate.languageConfig.nativeAd1
        // Needs at least three ids in nativeAd1.
        val adLFOFloor = adBusinessConfig.nativeAdIds[2]
        return NativeConfig(
            AdUtils.createAdUnitId(adLFOFloor),
            adBusinessConfig.getLayoutId(vslTemplate4RemoteConfig.lfo1LayoutNativeAd),
            canPreloadAd = true,
            preloadKey = "PRELOAD_KEY_NATIVE_LFO1_2FLOOR_2",
            canShowAd = vslTemplate4RemoteConfig.lfo1NativeLanguageHigh2
        )
    }

    private fun getAdLFO1HighFloor(): NativeConfig {
        val adBusinessConfig = VslTemplate4FirstOpenSDK.configTemplate.languageConfig.nativeAd1
        val adLFOFloor = adBusinessConfig.nativeAdIds[0]
        return NativeConfig(
            AdUtils.createAdUnitId(adLFOFloor),
            adBusinessConfig.getLayoutId(vslTemplate4RemoteConfig.lfo1LayoutNativeAd),
            canPreloadAd = true,
            preloadKey = "PRELOAD_KEY_NATIVE_LFO1_2FLOOR",
            canShowAd = vslTemplate4RemoteConfig.lfo1NativeLanguageHigh
        )
    }


    // Picks the first high-floor config whose preloaded ad is already available.
    private fun selectAdLFO2HighFloorConfig(): NativeConfig? {
        return when {
            AdPreloadRegistry.instance.getPreloadedAds("PRELOAD_KEY_NATIVE_LFO2_2FLOOR").isNotEmpty() -> {
                getAdLFO2HighFloor()
            }
            AdPreloadRegistry.instance.getPreloadedAds("PRELOAD_KEY_NATIVE_LFO2_2FLOOR_1").isNotEmpty() -> {
                getAdLFO2HighFloor1()
            }
            AdPreloadRegistry.instance.getPreloadedAds("PRELOAD_KEY_NATIVE_LFO2_2FLOOR_2").isNotEmpty() -> {
                getAdLFO2HighFloor2()
            }
            else -> {
                null
            }
        }


    }


    fun getAdLFO1ConfigForShowing(): NativeConfig {
        // Readiness is asked of NativeLFOUtils first for each floor in order. Only when none
        // reports ready does the registry-based selection run over the same three keys, and it may
        // still return null.
        val stepHigh = if (NativeLFOUtils.isPreloadNativeReady("PRELOAD_KEY_NATIVE_LFO1_2FLOOR")) {
            getAdLFO1HighFloor()
        }
        else if (NativeLFOUtils.isPreloadNativeReady("PRELOAD_KEY_NATIVE_LFO1_2FLOOR_1")) {
            getAdLFO1HighFloor1()
        }else if (NativeLFOUtils.isPreloadNativeReady("PRELOAD_KEY_NATIVE_LFO1_2FLOOR_2")) {
            getAdLFO1HighFloor2()
        }else {
            selectAdLFO1HighFloorConfig()
        }
        // The all-price step is always built, even when a high step was found, because the resolve
        // method may pair its id with the high one.
        val stepAll = getAdLFO1AllPriceConfig()
        val adUnitId = resolveLFO1AdUnitId(stepHigh, stepAll)
        // With no high step, the all-price key and layout are used, even when the resolved unit id
        // is a floor-0/all-price pair.
        val preloadKey = stepHigh?.preloadKey ?: stepAll.preloadKey
        val layoutId = stepHigh?.layoutId ?: stepAll.layoutId
        // The show flag comes from NativeLFOUtils.isEnableNativeLFO1, not from the canShowAd of
        // the chosen step, so per-step flags do not affect this config.
        return NativeConfig(
            adUnitId,
            layoutId,
            canPreloadAd = true,
            preloadKey = preloadKey,
            canShowAd = NativeLFOUtils.isEnableNativeLFO1
        )
    }

    fun getAdLFO2AllPriceConfig(): NativeConfig {
        val adConfig = VslTemplate4FirstOpenSDK.configTemplate.languageConfig.nativeAd2
        // LFO2 uses a fixed index 3 for all-price rather than last(), so nativeAd2 must hold at
        // least four ids, and any id after the fourth is unused here.
        val adLFOFloor = adConfig.nativeAdIds[3]
        return NativeConfig(
            AdUtils.createAdUnitId(adLFOFloor),
            adConfig.getLayoutId(vslTemplate4RemoteConfig.lfo2LayoutNativeAd),
            canPreloadAd = true,
            preloadKey = "PRELOAD_KEY_NATIVE_LFO2_ALL_PRICE",
            canShowAd = vslTemplate4RemoteConfig.lfo2showNativeAllPrice
        )
    }

    fun getAdLFO2HighFloor(): NativeConfig {
        val adBusinessConfig = VslTemplate4FirstOpenSDK.configTemplate.languageConfig.nativeAd2
        val adLFOFloor = adBusinessConfig.nativeAdIds[0]
        return NativeConfig(
            AdUtils.createAdUnitId(adLFOFloor),
            adBusinessConfig.getLayoutId(vslTemplate4RemoteConfig.lfo2LayoutNativeAd),
            canPreloadAd = true,
            preloadKey = "PRELOAD_KEY_NATIVE_LFO2_2FLOOR",
            canShowAd = vslTemplate4RemoteConfig.lfo2showNativeHigh
        )
    }




    fun getAdLFO2HighFloor1(): NativeConfig {
        val adBusinessConfig = VslTemplate4FirstOpenSDK.configTemplate.languageConfig.nativeAd2
        val adLFOFloor = adBusinessConfig.nativeAdIds[1]
        return NativeConfig(
            AdUtils.createAdUnitId(adLFOFloor),
            adBusinessConfig.getLayoutId(vslTemplate4RemoteConfig.lfo2LayoutNativeAd),
            canPreloadAd = true,
            preloadKey = "PRELOAD_KEY_NATIVE_LFO2_2FLOOR_1",
            canShowAd = vslTemplate4RemoteConfig.lfo2showNativeHigh1
        )
    }
    fun getAdLFO2HighFloor2(): NativeConfig {
        val adBusinessConfig = VslTemplate4FirstOpenSDK.configTemplate.languageConfig.nativeAd2
        val adLFOFloor = adBusinessConfig.nativeAdIds[2]
        return NativeConfig(
            AdUtils.createAdUnitId(adLFOFloor),
            adBusinessConfig.getLayoutId(vslTemplate4RemoteConfig.lfo2LayoutNativeAd),
            canPreloadAd = true,
            preloadKey = "PRELOAD_KEY_NATIVE_LFO2_2FLOOR_2",
            canShowAd = vslTemplate4RemoteConfig.lfo2showNativeHigh2
        )
    }

    fun getAdLFO2ConfigForShowing(): NativeConfig {
        // Same selection order as LFO1: NativeLFOUtils readiness for floors 0, 1, 2, then the
        // registry-based fallback.
        val stepHigh = when {
            NativeLFOUtils.isPreloadNativeReady("PRELOAD_KEY_NATIVE_LFO2_2FLOOR") -> {
                getAdLFO2HighFloor()
            }
            NativeLFOUtils.isPreloadNativeReady("PRELOAD_KEY_NATIVE_LFO2_2FLOOR_1") -> {
                getAdLFO2HighFloor1()
            }
            NativeLFOUtils.isPreloadNativeReady("PRELOAD_KEY_NATIVE_LFO2_2FLOOR_2") -> {
                getAdLFO2HighFloor2()
            }
            else -> {
                selectAdLFO2HighFloorConfig()
            }
        }
        val stepAll = getAdLFO2AllPriceConfig()
        // With high step floor 1 and the all-price flag on, this yields AdUnitIdDouble(ids[1],
        // ids[3]).
        val adUnitId = resolveLFO2AdUnitId(stepHigh, stepAll)
        val preloadKey = stepHigh?.preloadKey ?: stepAll.preloadKey
        val layoutId = stepHigh?.layoutId ?: stepAll.layoutId
        // canShowAd comes from NativeLFOUtils.isEnableNativeLFO2, independent of the chosen step's
        // own flag.
        return NativeConfig(
            adUnitId,
            layoutId,
            canPreloadAd = true,
            preloadKey = preloadKey,
            canShowAd = NativeLFOUtils.isEnableNativeLFO2
        )
    }

    // Pairs the high-floor id with the all-price id when the all-price ad is enabled.
    private fun resolveLFO1AdUnitId(stepHigh: NativeConfig?, stepAll: NativeConfig): AdUnitId {
        // Four outcomes: high step with all-price on gives a pair, high step alone gives its
        // single id, no step with the high-floor flag gives a floor-0/all-price pair, otherwise
        // the all-price single id.
        return when {
            stepHigh != null -> {
                // lfo1NativeLanguage is the same flag used as the all-price step's canShowAd, so
                // pairing follows whether all-price may show.
                if (vslTemplate4RemoteConfig.lfo1NativeLanguage) {
                    // Both casts require AdUnitIdSingle; any other AdUnitId subtype makes this
                    // throw ClassCastException.
                    val adUnitId = (stepHigh.adUnitId as AdUnitId.AdUnitIdSingle).adUnitId
                    val adUnitIdAll = (stepAll.adUnitId as AdUnitId.AdUnitIdSingle).adUnitId
                    AdUnitId.AdUnitIdDouble(adUnitId, adUnitIdAll)
                } else {
                    stepHigh.adUnitId
                }
            }
            else -> {
                // With no ready high-floor preload, the floor-0 id is still tried first when the
                // high-floor flag is on, paired with all-price as backup.
                val checkApplyHighFloorNative = NativeLFOUtils.isEnableNativeLFO1HighFloor
                if (checkApplyHighFloorNative) {
                    val adUnitId = (getAdLFO1HighFloor().adUnitId as AdUnitId.AdUnitIdSingle)
                        .adUnitId
                    val adUnitIdAll = (stepAll.adUnitId as AdUnitId.AdUnitIdSingle).adUnitId
                    AdUnitId.AdUnitIdDouble(adUnitId, adUnitIdAll)
                } else {
                    stepAll.adUnitId
                }
            }
        }
    }

    // Pairs the high-floor id with the all-price id when the all-price ad is enabled.
    private fun resolveLFO2AdUnitId(stepHigh: NativeConfig?, stepAll: NativeConfig): AdUnitId {
        return when {
            stepHigh != null -> {
                // For LFO2 the pairing depends on lfo2showNativeAllPrice, the all-price step's
                // show flag.
                if (vslTemplate4RemoteConfig.lfo2showNativeAllPrice) {
                    val adUnitId = (stepHigh.adUnitId as AdUnitId.AdUnitIdSingle).adUnitId
                    val adUnitIdAll = (stepAll.adUnitId as AdUnitId.AdUnitIdSingle).adUnitId
                    AdUnitId.AdUnitIdDouble(adUnitId, adUnitIdAll)
                } else {
                    stepHigh.adUnitId
                }
            }
            else -> {
                // As in LFO1, an enabled high-floor flag with no ready step pairs the floor-0 id
                // of nativeAd2 with its index-3 id.
                val checkApplyHighFloorNative = NativeLFOUtils.isEnableNativeLFO2HighFloor
                if (checkApplyHighFloorNative) {
                    val adUnitId = (getAdLFO2HighFloor().adUnitId as AdUnitId.AdUnitIdSingle)
                        .adUnitId
                    val adUnitIdAll = (stepAll.adUnitId as AdUnitId.AdUnitIdSingle).adUnitId
                    AdUnitId.AdUnitIdDouble(adUnitId, adUnitIdAll)
                } else {
                    // Both flags off and no ready step: only the all-price id is requested.
                    stepAll.adUnitId
                }
            }
        }
    }
}

/*
 * Builds native ad configs for two slots, LFO1 and LFO2, from the template's language config and
 * remote-config flags. Each showing method picks at most one high-floor config: the first of three
 * preload keys that NativeLFOUtils reports ready, else the first the preload registry holds, else
 * none. It then merges that choice with the slot's all-price config into one NativeConfig. The
 * merged config has a single or double ad unit id, and takes its preload key and layout from the
 * high-floor choice when one exists. Every builder reads nativeAdIds by position, so each slot's
 * id list must be long enough for the indexes used.
 */
package com.elrino.firstopen.vsltemplate3.admanager

import com.ads.control.helper.adnative.preload.AdPreloadRegistry
import com.elrino.firstopen.core.ads.AdUnitId
import com.elrino.firstopen.core.ads.config.NativeConfig
import com.elrino.firstopen.utils.AdUtils
import com.elrino.firstopen.vsltemplate3.VslTemplate3FirstOpenSDK
import com.elrino.firstopen.vsltemplate3.data.remoteconfig.vslTemplate3RemoteConfig


internal object NativeLFOConfig {
    /**
     * For example, if only the _2FLOOR_1 key is ready, the result carries that key and its layout,
     * while its ad unit id depends on lfo1NativeLanguage in combineLfo1AdUnitIds.
     */
    fun getAdLFO1ConfigForShowing(): NativeConfig {
        val highFloor1Config =
            when {
                // The order of checks is the priority: when several keys are ready, the lowest
                // floor suffix wins and the later ones are not consulted.
                NativeLFOUtils.isPreloadNativeReady("PRELOAD_KEY_NATIVE_LFO1_2FLOOR") ->
                    getAdLFO1HighFloor()

                NativeLFOUtils.isPreloadNativeReady("PRELOAD_KEY_NATIVE_LFO1_2FLOOR_1") ->
                    getAdLFO1HighFloor1()

                NativeLFOUtils.isPreloadNativeReady("PRELOAD_KEY_NATIVE_LFO1_2FLOOR_2") ->
                    getAdLFO1HighFloor2()

                else -> getAdLFO1PreloadedHighFloor()
            }
        val allPriceConfig = getAdLFO1AllPriceConfig()
        val adUnitId = combineLfo1AdUnitIds(highFloor1Config, allPriceConfig)
        // A null high-floor choice means nothing was ready or preloaded, so the all-price key and
        // layout are used instead.
        val preloadKey = highFloor1Config?.preloadKey ?: allPriceConfig.preloadKey
        val layoutId = highFloor1Config?.layoutId ?: allPriceConfig.layoutId
        return NativeConfig(
            adUnitId = adUnitId,
            layoutId = layoutId,
            canPreloadAd = true,
            preloadKey = preloadKey,
            canShowAd = NativeLFOUtils.isEnableNativeLFO1()
        )
    }

    /**
     * Mirrors the LFO1 selection with LFO2 keys, nativeAd2 and LFO2 remote flags.
     */
    fun getAdLFO2ConfigForShowing(): NativeConfig {
        val highFloor2Config =
            when {
                NativeLFOUtils.isPreloadNativeReady("PRELOAD_KEY_NATIVE_LFO2_2FLOOR") ->
                    getAdLFO2HighFloor()

                NativeLFOUtils.isPreloadNativeReady("PRELOAD_KEY_NATIVE_LFO2_2FLOOR_1") ->
                    getAdLFO2HighFloor1()

                NativeLFOUtils.isPreloadNativeReady("PRELOAD_KEY_NATIVE_LFO2_2FLOOR_2") ->
                    getAdLFO2HighFloor2()

                else -> getAdLFO2PreloadedHighFloor()
            }
        val allPriceConfig = getAdLFO2AllPriceConfig()
        val adUnitId2 = combineLfo2AdUnitIds(highFloor2Config, allPriceConfig)
        val preloadKey = highFloor2Config?.preloadKey ?: allPriceConfig.preloadKey
        val layoutId = highFloor2Config?.layoutId ?: allPriceConfig.layoutId
        return NativeConfig(
            adUnitId = adUnitId2,
            layoutId = layoutId,
            canPreloadAd = true,
            preloadKey = preloadKey,
            canShowAd = NativeLFOUtils.isEnableNativeLFO2()
        )
    }

    /**
     * Maps a preload key back to the config that owns it. Any other string, including the
     * all-price key itself, yields the all-price config.
     */
    fun getAdLFO1SingleConfigWithKey(key: String): NativeConfig =
        when (key) {
            "PRELOAD_KEY_NATIVE_LFO1_2FLOOR" -> getAdLFO1HighFloor()
            "PRELOAD_KEY_NATIVE_LFO1_2FLOOR_1" -> getAdLFO1HighFloor1()
            "PRELOAD_KEY_NATIVE_LFO1_2FLOOR_2" -> getAdLFO1HighFloor2()
            else -> getAdLFO1AllPriceConfig()
        }

    /**
     * Produces a double id only when both a high-floor id and the all-price id are to be tried.
     * The casts require both ids to be AdUnitIdSingle, and any other subtype throws
     * ClassCastException.
     */
    private fun combineLfo1AdUnitIds(
        highFloorConfig: NativeConfig?,
        allPriceConfig: NativeConfig
    ): AdUnitId {
        val primaryAdUnitId =
            if (highFloorConfig != null) {
                // This is the same flag that enables the all-price config, so the all-price id is
                // appended after the chosen high-floor id only when all-price showing is on. With
                // the flag off, only the high-floor id is used.
                if (vslTemplate3RemoteConfig.lfo1NativeLanguage) {
                    val highFloorId = (highFloorConfig.adUnitId as AdUnitId.AdUnitIdSingle).adUnitId
                    val allPriceId = (allPriceConfig.adUnitId as AdUnitId.AdUnitIdSingle).adUnitId
                    AdUnitId.AdUnitIdDouble(highFloorId, allPriceId)
                } else {
                    highFloorConfig.adUnitId
                }
            } else if (NativeLFOUtils.isEnableNativeLFO1HighFloor()) {
                val highFloorId =
                    (getAdLFO1HighFloor().adUnitId as AdUnitId.AdUnitIdSingle).adUnitId
                val allPriceId = (allPriceConfig.adUnitId as AdUnitId.AdUnitIdSingle).adUnitId
                AdUnitId.AdUnitIdDouble(highFloorId, allPriceId)
            } else {
                // With no high-floor choice and high floor disabled, only the all-price id
                // remains.
                allPriceConfig.adUnitId
            }
        return primaryAdUnitId
    }

    /**
     * Same three cases as combineLfo1AdUnitIds. Here the gate for appending the all-price id is
     * lfo2showNativeAllPrice.
     */
    private fun combineLfo2AdUnitIds(
        highFloorConfig: NativeConfig?,
        allPriceConfig: NativeConfig
    ): AdUnitId {
        val primaryAdUnitId =
            if (highFloorConfig != null) {
                if (vslTemplate3RemoteConfig.lfo2showNativeAllPrice) {
                    val highFloorId = (highFloorConfig.adUnitId as AdUnitId.AdUnitIdSingle).adUnitId
                    val allPriceId = (allPriceConfig.adUnitId as AdUnitId.AdUnitIdSingle).adUnitId
                    AdUnitId.AdUnitIdDouble(highFloorId, allPriceId)
                } else {
                    highFloorConfig.adUnitId
                }
            } else if (NativeLFOUtils.isEnableNativeLFO2HighFloor()) {
                val highFloorId =
                    (getAdLFO2HighFloor().adUnitId as AdUnitId.AdUnitIdSingle).adUnitId
                val allPriceId = (allPriceConfig.adUnitId as AdUnitId.AdUnitIdSingle).adUnitId
                AdUnitId.AdUnitIdDouble(highFloorId, allPriceId)
            } else {
                allPriceConfig.adUnitId
            }
        return primaryAdUnitId
    }

    // Falls back to whichever high floor ad is already held by the preload registry
    private fun getAdLFO1PreloadedHighFloor(): NativeConfig? {
        val preloadManager = AdPreloadRegistry.instance
        // Uses the same key order as the ready checks, so the highest-priority held ad wins.
        return when {
            preloadManager.isPreloaded("PRELOAD_KEY_NATIVE_LFO1_2FLOOR") ->
                getAdLFO1HighFloor()

            preloadManager.isPreloaded("PRELOAD_KEY_NATIVE_LFO1_2FLOOR_1") ->
                getAdLFO1HighFloor1()

            preloadManager.isPreloaded("PRELOAD_KEY_NATIVE_LFO1_2FLOOR_2") ->
                getAdLFO1HighFloor2()

            else -> null
        }
    }

    private fun getAdLFO1AllPriceConfig(): NativeConfig {
        // The all-price id is the last entry of nativeAdIds. With four ids that is index 3, after
        // the high-floor ids at 0 to 2; an empty list throws NoSuchElementException.
        val config = VslTemplate3FirstOpenSDK.configTemplate.languageConfig.nativeAd1
        return NativeConfig(
            adUnitId = AdUtils.createAdUnitId(config.nativeAdIds.last()),
            layoutId = config.getLayoutId(vslTemplate3RemoteConfig.lfo1LayoutNativeAd),
            canPreloadAd = true,
            preloadKey = "PRELOAD_KEY_NATIVE_LFO1_ALL_PRICE",
            canShowAd = vslTemplate3RemoteConfig.lfo1NativeLanguage
        )
    }

    /**
     * Base high floor, at index 0, gated by lfo1NativeLanguageHigh; the layout choice is shared
     * with the all-price config.
     */
    private fun getAdLFO1HighFloor(): NativeConfig {
        val config = VslTemplate3FirstOpenSDK.configTemplate.languageConfig.nativeAd1
        return NativeConfig(
            adUnitId = AdUtils.createAdUnitId(config.nativeAdIds[0]),
            layoutId = config.getLayoutId(vslTemplate3RemoteConfig.lfo1LayoutNativeAd),
            canPreloadAd = true,
            preloadKey = "PRELOAD_KEY_NATIVE_LFO1_2FLOOR",
            canShowAd = vslTemplate3RemoteConfig.lfo1NativeLanguageHigh
        )
    }

    /**
     * Second floor, at index 1, so nativeAdIds needs at least two entries.
     */
    private fun getAdLFO1HighFloor1(): NativeConfig {
        val config = VslTemplate3FirstOpenSDK.configTemplate.languageConfig.nativeAd1
        return NativeConfig(
            adUnitId = AdUtils.createAdUnitId(config.nativeAdIds[1]),
            layoutId = config.getLayoutId(vslTemplate3RemoteConfig.lfo1LayoutNativeAd),
            canPreloadAd = true,
            preloadKey = "PRELOAD_KEY_NATIVE_LFO1_2FLOOR_1",
            canShowAd = vslTemplate3RemoteConfig.lfo1NativeLanguageHigh1
        )
    }

    /**
     * Third floor, at index 2, so nativeAdIds needs at least three entries.
     */
    private fun getAdLFO1HighFloor2(): NativeConfig {
        val config = VslTemplate3FirstOpenSDK.configTemplate.languageConfig.nativeAd1
        return NativeConfig(
            adUnitId = AdUtils.createAdUnitId(config.nativeAdIds[2]),
            layoutId = config.getLayoutId(vslTemplate3RemoteConfig.lfo1LayoutNativeAd),
            canPreloadAd = true,
            preloadKey = "PRELOAD_KEY_NATIVE_LFO1_2FLOOR_2",
            canShowAd = vslTemplate3RemoteConfig.lfo1NativeLanguageHigh2
        )
    }

    // Falls back to whichever high floor ad is already held by the preload registry
    private fun getAdLFO2PreloadedHighFloor(): NativeConfig? {
        val preloadManager = AdPreloadRegistry.instance
        // Returning null here sends combineLfo2AdUnitIds to its enable-check branch.
        return when {
            preloadManager.isPreloaded("PRELOAD_KEY_NATIVE_LFO2_2FLOOR") ->
                getAdLFO2HighFloor()

            preloadManager.isPreloaded("PRELOAD_KEY_NATIVE_LFO2_2FLOOR_1") ->
                getAdLFO2HighFloor1()

            preloadManager.isPreloaded("PRELOAD_KEY_NATIVE_LFO2_2FLOOR_2") ->
                getAdLFO2HighFloor2()

            else -> null
        }
    }

    /**
     * Unlike LFO1, the all-price id sits at fixed index 3, so nativeAd2 needs at least four ids or
     * this throws IndexOutOfBoundsException.
     */
    fun getAdLFO2AllPriceConfig(): NativeConfig {
        val config = VslTemplate3FirstOpenSDK.configTemplate.languageConfig.nativeAd2
        return NativeConfig(
            adUnitId = AdUtils.createAdUnitId(config.nativeAdIds[3]),
            layoutId = config.getLayoutId(vslTemplate3RemoteConfig.lfo2LayoutNativeAd),
            canPreloadAd = true,
            preloadKey = "PRELOAD_KEY_NATIVE_LFO2_ALL_PRICE",
            canShowAd = vslTemplate3RemoteConfig.lfo2showNativeAllPrice
        )
    }

    /**
     * Base LFO2 floor, at index 0. It is also called directly by the combine fallback, so it must
     * succeed even when its key was never preloaded.
     */
    fun getAdLFO2HighFloor(): NativeConfig {
        val config = VslTemplate3FirstOpenSDK.configTemplate.languageConfig.nativeAd2
        return NativeConfig(
            adUnitId = AdUtils.createAdUnitId(config.nativeAdIds[0]),
            layoutId = config.getLayoutId(vslTemplate3RemoteConfig.lfo2LayoutNativeAd),
            canPreloadAd = true,
            preloadKey = "PRELOAD_KEY_NATIVE_LFO2_2FLOOR",
            canShowAd = vslTemplate3RemoteConfig.lfo2showNativeHigh
        )
    }

    /**
     * Second LFO2 floor, at index 1, gated by lfo2showNativeHigh1.
     */
    fun getAdLFO2HighFloor1(): NativeConfig {
        val config = VslTemplate3FirstOpenSDK.configTemplate.languageConfig.nativeAd2
        return NativeConfig(
            adUnitId = AdUtils.createAdUnitId(config.nativeAdIds[1]),
            layoutId = config.getLayoutId(vslTemplate3RemoteConfig.lfo2LayoutNativeAd),
            canPreloadAd = true,
            preloadKey = "PRELOAD_KEY_NATIVE_LFO2_2FLOOR_1",
            canShowAd = vslTemplate3RemoteConfig.lfo2showNativeHigh1
        )
    }

    /**
     * Third LFO2 floor, at index 2, gated by lfo2showNativeHigh2.
     */
    fun getAdLFO2HighFloor2(): NativeConfig {
        val config = VslTemplate3FirstOpenSDK.configTemplate.languageConfig.nativeAd2
        return NativeConfig(
            adUnitId = AdUtils.createAdUnitId(config.nativeAdIds[2]),
            layoutId = config.getLayoutId(vslTemplate3RemoteConfig.lfo2LayoutNativeAd),
            canPreloadAd = true,
            preloadKey = "PRELOAD_KEY_NATIVE_LFO2_2FLOOR_2",
            canShowAd = vslTemplate3RemoteConfig.lfo2showNativeHigh2
        )
    }
}

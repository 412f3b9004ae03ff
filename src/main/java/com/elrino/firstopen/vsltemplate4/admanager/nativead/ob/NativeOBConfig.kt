/*
 * Builds NativeConfig objects for onboarding native ads, taking ad unit ids from the template's
 * onboarding config and show flags from vslTemplate4RemoteConfig. For the first onboarding page
 * and the full-screen ad page, the showing methods pick a high-floor config in a fixed order. They
 * first try the three high-floor keys that NativeOBUtils reports ready, then the ones
 * AdPreloadRegistry reports preloaded, and pair the chosen high-floor unit with the all-price
 * unit. The per-key builders map each preload key to a fixed position in the id list and are
 * reused by the showing methods. Content pages use a separate builder keyed by page index.
 */
package com.elrino.firstopen.vsltemplate4.admanager.nativead.ob

import com.ads.control.helper.adnative.preload.AdPreloadRegistry
import com.elrino.firstopen.core.ads.AdUnitId
import com.elrino.firstopen.core.ads.config.NativeConfig
import com.elrino.firstopen.utils.AdUtils
import com.elrino.firstopen.vsltemplate4.VslTemplate4FirstOpenSDK
import com.elrino.firstopen.vsltemplate4.data.remoteconfig.vslTemplate4RemoteConfig
import com.elrino.firstopen.vsltemplatecore.config.OnboardingConfig

internal object NativeOBConfig {

    /**
     * Checks the OB1 high-floor keys against AdPreloadRegistry in order (2FLOOR, then 2FLOOR_1,
     * then 2FLOOR_2) and returns the config of the first one preloaded. A null result tells
     * buildOB1AdUnitId that no high-floor config exists.
     */
    private fun resolveOB1HighFloorConfig(): NativeConfig? {
        val registry = AdPreloadRegistry.instance
        return when {
            registry.isPreloaded("PRELOAD_KEY_NATIVE_OB1_2FLOOR")
                -> getAdOB1SingleConfigWithKey("PRELOAD_KEY_NATIVE_OB1_2FLOOR")
            registry.isPreloaded("PRELOAD_KEY_NATIVE_OB1_2FLOOR_1")
                -> getAdOB1SingleConfigWithKey("PRELOAD_KEY_NATIVE_OB1_2FLOOR_1")
            registry.isPreloaded("PRELOAD_KEY_NATIVE_OB1_2FLOOR_2")
                -> getAdOB1SingleConfigWithKey("PRELOAD_KEY_NATIVE_OB1_2FLOOR_2")
            else -> null
        }
    }

    /**
     * The casts below require both configs to hold AdUnitIdSingle; any other AdUnitId subtype
     * makes the cast throw ClassCastException.
     */
    private fun buildOB1AdUnitId(
        configHigh: NativeConfig?,
        configAllPrice: NativeConfig
    ): AdUnitId = when {
        // A found high-floor config is paired with the all-price id, high-floor first, when
        // obShowNativeOb1 is on. When the flag is off, only the high-floor id is used. Example:
        // 2FLOOR_1 chosen with the flag on gives AdUnitIdDouble(nativeAdIds[1],
        // nativeAdIds.last()).
        configHigh != null -> if (vslTemplate4RemoteConfig.obShowNativeOb1) {
            AdUnitId.AdUnitIdDouble(
                (configHigh.adUnitId as AdUnitId.AdUnitIdSingle).adUnitId,
                (configAllPrice.adUnitId as AdUnitId.AdUnitIdSingle).adUnitId
            )
        } else {
            configHigh.adUnitId
        }

        // No high-floor key was ready or preloaded. If high floor is enabled, the pair is still
        // built from the first high-floor id (nativeAdIds[0]) and the all-price id.
        NativeOBUtils.isEnableNativeOB1HighFloor() -> {
            val highConfig = getAdOB1SingleConfigWithKey("PRELOAD_KEY_NATIVE_OB1_2FLOOR")
            AdUnitId.AdUnitIdDouble(
                (highConfig.adUnitId as AdUnitId.AdUnitIdSingle).adUnitId,
                (configAllPrice.adUnitId as AdUnitId.AdUnitIdSingle).adUnitId
            )
        }

        else -> configAllPrice.adUnitId
    }

    /**
     * Maps a preload key to one ad unit id of the first onboarding entry. The three high-floor
     * keys take positions 0, 1 and 2, and any other key, including the all-price key, takes the
     * last id. So listOnboarding must not be empty and nativeAdIds needs at least three ids for
     * the high-floor keys. Every result uses layout index 0 and its own remote show flag.
     */
    fun getAdOB1SingleConfigWithKey(key: String): NativeConfig {
        val onboardingConfig =
            VslTemplate4FirstOpenSDK.configTemplate.onboardingConfig.listOnboarding[0]

        return when (key) {
            "PRELOAD_KEY_NATIVE_OB1_2FLOOR" -> NativeConfig(
                adUnitId = AdUtils.createAdUnitId(onboardingConfig.nativeAd.nativeAdIds[0]),
                layoutId = NativeOBUtils.getLayoutNativeAdIdByIndex(0),
                canPreloadAd = true,
                preloadKey = key,
                canShowAd = vslTemplate4RemoteConfig.obShowNativeHighOB1
            )

            "PRELOAD_KEY_NATIVE_OB1_2FLOOR_1" -> NativeConfig(
                adUnitId = AdUtils.createAdUnitId(onboardingConfig.nativeAd.nativeAdIds[1]),
                layoutId = NativeOBUtils.getLayoutNativeAdIdByIndex(0),
                canPreloadAd = true,
                preloadKey = key,
                canShowAd = vslTemplate4RemoteConfig.obShowNativeHigh1OB1
            )

            "PRELOAD_KEY_NATIVE_OB1_2FLOOR_2" -> NativeConfig(
                adUnitId = AdUtils.createAdUnitId(onboardingConfig.nativeAd.nativeAdIds[2]),
                layoutId = NativeOBUtils.getLayoutNativeAdIdByIndex(0),
                canPreloadAd = true,
                preloadKey = key,
                canShowAd = vslTemplate4RemoteConfig.obShowNativeHigh2OB1
            )

            else -> NativeConfig(
                adUnitId = AdUtils.createAdUnitId(onboardingConfig.nativeAd.nativeAdIds.last()),
                layoutId = NativeOBUtils.getLayoutNativeAdIdByIndex(0),
                canPreloadAd = true,
                preloadKey = key,
                canShowAd = vslTemplate4RemoteConfig.obShowNativeOb1
            )
        }
    }

    /**
     * Looks for a high-floor config with NativeOBUtils.isPreloadNativeReady first. Only when none
     * of the three keys is ready does it fall back to the registry check in
     * resolveOB1HighFloorConfig.
     */
    fun getNativeConfigOB1Showing(): NativeConfig {
        val configHigh = when {
            NativeOBUtils.isPreloadNativeReady("PRELOAD_KEY_NATIVE_OB1_2FLOOR")
                -> getAdOB1SingleConfigWithKey("PRELOAD_KEY_NATIVE_OB1_2FLOOR")

            NativeOBUtils.isPreloadNativeReady("PRELOAD_KEY_NATIVE_OB1_2FLOOR_1")
                -> getAdOB1SingleConfigWithKey("PRELOAD_KEY_NATIVE_OB1_2FLOOR_1")

            NativeOBUtils.isPreloadNativeReady("PRELOAD_KEY_NATIVE_OB1_2FLOOR_2")
                -> getAdOB1SingleConfigWithKey("PRELOAD_KEY_NATIVE_OB1_2FLOOR_2")

            else -> resolveOB1HighFloorConfig()
        }

        // This key matches no high-floor branch, so it gets the else case: the last ad unit id and
        // the obShowNativeOb1 flag.
        val configAllPrice = getAdOB1SingleConfigWithKey("PRELOAD_KEY_NATIVE_OB1_ALL_PRICE")

        // Layout and preload key come from the high-floor config when one was found, otherwise
        // from the all-price config. Visibility comes from isEnableNativeOB1, not from either
        // single config's flag.
        return NativeConfig(
            adUnitId = buildOB1AdUnitId(configHigh, configAllPrice),
            layoutId = configHigh?.layoutId ?: configAllPrice.layoutId,
            canPreloadAd = true,
            preloadKey = configHigh?.preloadKey ?: configAllPrice.preloadKey,
            canShowAd = NativeOBUtils.isEnableNativeOB1()
        )
    }

    /**
     * The index is zero-based, and only 0, 1 and 3 have remote flags, so index 2 or any other
     * value keeps the whole list with canShowAd false. Example: index 1, obShowNativeHighOB2 off,
     * ids [a, b] gives ids [b], canShowAd = obShowNativeOb2 and key
     * PRELOAD_KEY_OB_CONTENT_BY_INDEX_2.
     */
    fun getNativeConfigOBContentByIndex(
        index: Int,
        adUnitIds: List<String>,
        layoutId: Int
    ): NativeConfig {
        // Without the high-floor flag only the last ad unit id of the list is kept
        val (adIds, isEnable) = when (index) {
            // With the high-floor flag off, adUnitIds must not be empty, because last() throws
            // NoSuchElementException on an empty list.
            0 -> (if (!vslTemplate4RemoteConfig.obShowNativeHighOB1) listOf(adUnitIds.last()) else adUnitIds) to
                vslTemplate4RemoteConfig.obShowNativeOb1
            1 -> (if (!vslTemplate4RemoteConfig.obShowNativeHighOB2) listOf(adUnitIds.last()) else adUnitIds) to
                vslTemplate4RemoteConfig.obShowNativeOb2
            3 -> (if (!vslTemplate4RemoteConfig.obShowNativeHighOB4) listOf(adUnitIds.last()) else adUnitIds) to
                vslTemplate4RemoteConfig.obShowNativeOb4
            else -> adUnitIds to false
        }

        // All kept ids are spread into one createAdUnitId call. The preload key uses index + 1, so
        // index 0 becomes PRELOAD_KEY_OB_CONTENT_BY_INDEX_1.
        return NativeConfig(
            adUnitId = AdUtils.createAdUnitId(*adIds.toTypedArray()),
            layoutId = layoutId,
            canPreloadAd = true,
            preloadKey = "PRELOAD_KEY_OB_CONTENT_BY_INDEX_${index + 1}",
            canShowAd = isEnable
        )
    }

    /**
     * Uses the first onboarding entry that is an OnboardingAdFullScreen and returns null when
     * there is none.
     */
    fun getNativeConfigOBFullScreenPreload(preloadKey: String): NativeConfig? {
        val onboardingAdData = VslTemplate4FirstOpenSDK.configTemplate.onboardingConfig.listOnboarding
            .find { it is OnboardingConfig.IOnboardingData.OnboardingAdFullScreen }

        return if (onboardingAdData != null) {
            // High-floor keys take ids 0, 1 and 2. Any other key, including the all-price key,
            // takes id 3, so the full-screen id list needs at least four ids for that branch.
            val (adUnitId, enable) = when (preloadKey) {
                "PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR" ->
                    onboardingAdData.nativeAdConfig.nativeAdIds[0] to
                        vslTemplate4RemoteConfig.obShowNativeHighOBFullScr

                "PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR_1" ->
                    onboardingAdData.nativeAdConfig.nativeAdIds[1] to
                        vslTemplate4RemoteConfig.obShowNativeHighOBFullScr1

                "PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR_2" ->
                    onboardingAdData.nativeAdConfig.nativeAdIds[2] to
                        vslTemplate4RemoteConfig.obShowNativeHighOBFullScr2

                else ->
                    onboardingAdData.nativeAdConfig.nativeAdIds[3] to
                        vslTemplate4RemoteConfig.obShowNativeAllPriceOBFullScr
            }

            // arrayOf wraps the single chosen id. The layout comes from the full-screen entry's
            // own nativeAdConfig, not from NativeOBUtils.
            NativeConfig(
                adUnitId = AdUtils.createAdUnitId(*arrayOf(adUnitId)),
                layoutId = onboardingAdData.nativeAdConfig.getLayoutId(),
                canPreloadAd = true,
                preloadKey = preloadKey,
                canShowAd = enable
            )
        } else {
            null
        }
    }

    /**
     * Uses the same selection order as getNativeConfigOB1Showing, but each step can yield null.
     * Without a full-screen onboarding entry, both configHigh and configAllPrice are null.
     */
    fun getNativeConfigOBFullScreenShowing(): NativeConfig? {
        val configHigh = when {
            NativeOBUtils.isPreloadNativeReady(
                "PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR"
            ) -> getNativeConfigOBFullScreenPreload("PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR")

            NativeOBUtils.isPreloadNativeReady(
                "PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR_1"
            ) -> getNativeConfigOBFullScreenPreload("PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR_1")

            NativeOBUtils.isPreloadNativeReady(
                "PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR_2"
            ) -> getNativeConfigOBFullScreenPreload("PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR_2")

            else -> resolveFullScreenPreloadConfig()
        }

        // configAllPrice is null only when no full-screen entry exists, and then configHigh is
        // null too, since both come from the same lookup. That is why the !! on configAllPrice in
        // the first branch below holds.
        val configAllPrice =
            getNativeConfigOBFullScreenPreload("PRELOAD_KEY_NATIVE_OB_FULL_SCR_ALL_PRICE")

        // Pairing here is switched by obShowNativeAllPriceOBFullScr, the all-price flag, whereas
        // OB1 pairs on obShowNativeOb1.
        val adUnit = when {
            configHigh != null -> if (vslTemplate4RemoteConfig.obShowNativeAllPriceOBFullScr) {
                AdUnitId.AdUnitIdDouble(
                    (configHigh.adUnitId as AdUnitId.AdUnitIdSingle).adUnitId,
                    (configAllPrice!!.adUnitId as AdUnitId.AdUnitIdSingle).adUnitId
                )
            } else {
                configHigh.adUnitId
            }

            NativeOBUtils.isEnableNativeFullScreenHigh() -> {
                val high = getNativeConfigOBFullScreenPreload("PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR")
                AdUnitId.AdUnitIdDouble(
                    (high!!.adUnitId as AdUnitId.AdUnitIdSingle).adUnitId,
                    (configAllPrice!!.adUnitId as AdUnitId.AdUnitIdSingle).adUnitId
                )
            }

            else -> configAllPrice?.adUnitId
        }

        // As with OB1, the key and layout follow the high-floor config when present, otherwise the
        // all-price config.
        val preloadKey = configHigh?.preloadKey ?: configAllPrice?.preloadKey
        val layoutId = configHigh?.layoutId ?: configAllPrice?.layoutId

        // Returns null unless an ad unit, a layout and a non-empty preload key were all found. For
        // example, with no full-screen entry and isEnableNativeFullScreenHigh false, adUnit is
        // null.
        return if (adUnit != null && layoutId != null && !preloadKey.isNullOrEmpty()) {
            NativeConfig(
                adUnitId = adUnit,
                layoutId = layoutId,
                canPreloadAd = true,
                preloadKey = preloadKey,
                canShowAd = NativeOBUtils.isEnableNativeFullScreen()
            )
        } else {
            null
        }
    }

    /**
     * Registry fallback for the full-screen high-floor keys, in the same order as
     * resolveOB1HighFloorConfig. Returns null when none is preloaded or when no full-screen entry
     * exists.
     */
    private fun resolveFullScreenPreloadConfig(): NativeConfig? {
        val registry = AdPreloadRegistry.instance
        return when {
            registry.isPreloaded(
                "PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR"
            ) -> getNativeConfigOBFullScreenPreload("PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR")

            registry.isPreloaded(
                "PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR_1"
            ) -> getNativeConfigOBFullScreenPreload("PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR_1")

            registry.isPreloaded(
                "PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR_2"
            ) -> getNativeConfigOBFullScreenPreload("PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR_2")

            else -> null
        }
    }
}

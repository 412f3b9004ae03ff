/*
 * Builds NativeConfig objects for native ads on onboarding screens. Unit ids come from the first
 * onboarding entry, from the full-screen onboarding entry, or from the caller, and the show flags
 * come from vslTemplate3RemoteConfig and NativeOBUtils. The preload methods map one preload key to
 * one unit id. The showing methods ask AdPreloadRegistry which high-floor key is already
 * preloaded, checking in a fixed order, and fall back to the all-price key. The private resolvers
 * then decide whether the high-floor and all-price units are requested together as an
 * AdUnitIdDouble or one unit is requested alone.
 */
package com.elrino.firstopen.vsltemplate3.admanager

import com.ads.control.helper.adnative.preload.AdPreloadRegistry
import com.elrino.firstopen.core.ads.AdUnitId
import com.elrino.firstopen.core.ads.config.NativeConfig
import com.elrino.firstopen.utils.AdUtils
import com.elrino.firstopen.vsltemplate3.VslTemplate3FirstOpenSDK
import com.elrino.firstopen.vsltemplate3.data.remoteconfig.vslTemplate3RemoteConfig
import com.elrino.firstopen.vsltemplatecore.config.OnboardingConfig

object NativeOBConfig {
    /**
     * Maps a preload key to one unit id from nativeAdIds of the first onboarding entry. The three
     * 2FLOOR keys take indices 0, 1 and 2, and any other key, the all-price key included, takes
     * the last id. Every branch uses layout index 0 and keeps the key as the preload key, so each
     * key gets its own registry slot. With ids [A, B, C], last() is C, which is the same unit as
     * _2FLOOR_2.
     */
    fun getAdOB1SingleConfigWithKey(
        key: String,
    ): NativeConfig {
        // The cast throws if the first entry is not IOnboardingData, and an empty listOnboarding
        // fails on the index; the index branches below also need at least three ids.
        val configData =
            VslTemplate3FirstOpenSDK.configTemplate.onboardingConfig.listOnboarding[0] as OnboardingConfig.IOnboardingData

        return when (key) {
            "PRELOAD_KEY_NATIVE_OB1_2FLOOR" -> {
                NativeConfig(
                    adUnitId = AdUtils.createAdUnitId(configData.nativeAd.nativeAdIds[0]),
                    layoutId = NativeOBUtils.getLayoutNativeAdIdByIndex(0),
                    canPreloadAd = true,
                    preloadKey = key,
                    canShowAd = vslTemplate3RemoteConfig.obShowNativeHighOB1,
                )
            }

            "PRELOAD_KEY_NATIVE_OB1_2FLOOR_1" -> {
                NativeConfig(
                    adUnitId = AdUtils.createAdUnitId(configData.nativeAd.nativeAdIds[1]),
                    layoutId = NativeOBUtils.getLayoutNativeAdIdByIndex(0),
                    canPreloadAd = true,
                    preloadKey = key,
                    canShowAd = vslTemplate3RemoteConfig.obShowNativeHigh1OB1,
                )
            }

            "PRELOAD_KEY_NATIVE_OB1_2FLOOR_2" -> {
                NativeConfig(
                    adUnitId = AdUtils.createAdUnitId(configData.nativeAd.nativeAdIds[2]),
                    layoutId = NativeOBUtils.getLayoutNativeAdIdByIndex(0),
                    canPreloadAd = true,
                    preloadKey = key,
                    canShowAd = vslTemplate3RemoteConfig.obShowNativeHigh2OB1,
                )
            }

            else -> {
                NativeConfig(
                    adUnitId = AdUtils.createAdUnitId(configData.nativeAd.nativeAdIds.last()),
                    layoutId = NativeOBUtils.getLayoutNativeAdIdByIndex(0),
                    canPreloadAd = true,
                    preloadKey = key,
                    canShowAd = vslTemplate3RemoteConfig.obShowNativeOb1,
                )
            }
        }
    }

    /**
     * Builds the config the OB1 screen displays. The preload key and layout come from the
     * preloaded high-floor config when there is one, otherwise from the all-price config, so
     * display reads the slot that was actually filled. canShowAd comes from
     * NativeOBUtils.isEnableNativeOB1 instead of the per-key flags.
     */
    fun getNativeConfigOB1Showing(): NativeConfig? {
        val oB1ConfigHigh =
            when {
                // The order matters: when several high-floor keys are preloaded, 2FLOOR wins over
                // _1, and _1 wins over _2.
                AdPreloadRegistry.instance.isPreloaded("PRELOAD_KEY_NATIVE_OB1_2FLOOR") ->
                    getAdOB1SingleConfigWithKey(
                        "PRELOAD_KEY_NATIVE_OB1_2FLOOR",
                    )

                AdPreloadRegistry.instance.isPreloaded("PRELOAD_KEY_NATIVE_OB1_2FLOOR_1") ->
                    getAdOB1SingleConfigWithKey(
                        "PRELOAD_KEY_NATIVE_OB1_2FLOOR_1",
                    )

                AdPreloadRegistry.instance.isPreloaded("PRELOAD_KEY_NATIVE_OB1_2FLOOR_2") ->
                    getAdOB1SingleConfigWithKey(
                        "PRELOAD_KEY_NATIVE_OB1_2FLOOR_2",
                    )

                else -> null
            }
        // Always built, because it is both the fallback and the second half of any double unit;
        // this key reaches the else branch, so it uses the last id.
        val oB1ConfigLower =
            getAdOB1SingleConfigWithKey(
                "PRELOAD_KEY_NATIVE_OB1_ALL_PRICE",
            )

        val adUnitId = resolveOB1AdUnitId(oB1ConfigHigh, oB1ConfigLower)

        val preloadKey =
            oB1ConfigHigh?.preloadKey
                ?: oB1ConfigLower.preloadKey

        val layoutId =
            oB1ConfigHigh?.layoutId
                ?: oB1ConfigLower.layoutId
        return NativeConfig(
            adUnitId = adUnitId,
            layoutId = layoutId,
            canPreloadAd = true,
            preloadKey = preloadKey,
            canShowAd = NativeOBUtils.isEnableNativeOB1(),
        )
    }

    // Pairs the high-floor unit with the all-price unit when both should be requested.
    private fun resolveOB1AdUnitId(
        highConfig: NativeConfig?,
        lowConfig: NativeConfig,
    ): AdUnitId =
        when (highConfig) {
            // Nothing high-floor is preloaded. If high floor is enabled, the base 2FLOOR unit
            // (index 0) is paired with all-price. For example, ids [A, B, C, D] give Double(A, D);
            // otherwise only D is requested.
            null -> {
                when {
                    NativeOBUtils.isEnableNativeOB1HighFloor() -> {
                        val oBOB1ConfigLower =
                            getAdOB1SingleConfigWithKey("PRELOAD_KEY_NATIVE_OB1_2FLOOR")
                        // Each cast throws unless createAdUnitId returned an AdUnitIdSingle for
                        // the single id it was given.
                        AdUnitId.AdUnitIdDouble(
                            (oBOB1ConfigLower.adUnitId as AdUnitId.AdUnitIdSingle).adUnitId,
                            (lowConfig.adUnitId as AdUnitId.AdUnitIdSingle).adUnitId,
                        )
                    }
                    else -> {
                        lowConfig.adUnitId
                    }
                }
            }

            else -> {
                // A high-floor key is preloaded. When all-price is enabled, both units are
                // requested, so _1 preloaded with ids [A, B, C, D] gives Double(B, D); otherwise
                // the high unit is requested alone.
                when {
                    vslTemplate3RemoteConfig.obShowNativeOb1 -> {
                        AdUnitId.AdUnitIdDouble(
                            (highConfig.adUnitId as AdUnitId.AdUnitIdSingle).adUnitId,
                            (lowConfig.adUnitId as AdUnitId.AdUnitIdSingle).adUnitId,
                        )
                    }
                    else -> {
                        highConfig.adUnitId
                    }
                }
            }
        }

    /**
     * Builds content-screen configs from caller-supplied ids. Indices 0, 1 and 3 read the OB1, OB2
     * and OB4 flags. When the matching high flag is off, only the last id is kept. Any other index
     * keeps all the ids but can never show. For example, index 1 with ids [X, Y] and the high flag
     * for OB2 off gives [Y] under key ..._2.
     */
    fun getNativeConfigOBContentByIndex(
        index: Int,
        adUnitIds: List<String>,
        layoutId: Int,
    ): NativeConfig {
        val (adUnits, isEnable) =
            when (index) {
                0 -> {
                    if (!vslTemplate3RemoteConfig.obShowNativeHighOB1) {
                        // last() throws when adUnitIds is empty.
                        Pair(listOf(adUnitIds.last()), vslTemplate3RemoteConfig.obShowNativeOb1)
                    } else {
                        Pair(adUnitIds, vslTemplate3RemoteConfig.obShowNativeOb1)
                    }
                }

                1 -> {
                    if (!vslTemplate3RemoteConfig.obShowNativeHighOB2) {
                        Pair(listOf(adUnitIds.last()), vslTemplate3RemoteConfig.obShowNativeOb2)
                    } else {
                        Pair(adUnitIds, vslTemplate3RemoteConfig.obShowNativeOb2)
                    }
                }

                3 -> {
                    if (!vslTemplate3RemoteConfig.obShowNativeHighOB4) {
                        Pair(listOf(adUnitIds.last()), vslTemplate3RemoteConfig.obShowNativeOb4)
                    } else {
                        Pair(adUnitIds, vslTemplate3RemoteConfig.obShowNativeOb4)
                    }
                }
                else -> Pair(adUnitIds, false)
            }

        // The preload key is one-based, so index 0 maps to PRELOAD_KEY_OB_CONTENT_BY_INDEX_1.
        return NativeConfig(
            adUnitId = AdUtils.createAdUnitId(*adUnits.toTypedArray()),
            layoutId = layoutId,
            canPreloadAd = true,
            preloadKey = "PRELOAD_KEY_OB_CONTENT_BY_INDEX_${index + 1}",
            canShowAd = isEnable,
        )
    }

    /**
     * Looks up the full-screen onboarding entry and returns null when there is none. The three
     * 2FLOOR keys take ids 0 to 2, and any other key takes id 3 with the all-price flag. That is a
     * fixed index, not last() as in OB1, so the entry needs at least four ids.
     */
    fun getNativeConfigOBFullScreenPreload(preloadKey: String): NativeConfig? {
        val templateOB =
            VslTemplate3FirstOpenSDK.configTemplate.onboardingConfig.listOnboarding
                .find {
                    it is OnboardingConfig.IOnboardingData.OnboardingAdFullScreen
                }

        // find already returned a full-screen entry or null, so this cast only narrows the type;
        // configData is null exactly when no entry exists.
        val configData = templateOB as? OnboardingConfig.IOnboardingData
        val listConfigAdResponse =
            configData?.let {
                when (preloadKey) {
                    "PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR" -> {
                        Pair(
                            it.nativeAdConfig.nativeAdIds[0],
                            vslTemplate3RemoteConfig.obShowNativeHighOBFullScr,
                        )
                    }

                    "PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR_1" -> {
                        Pair(
                            it.nativeAdConfig.nativeAdIds[1],
                            vslTemplate3RemoteConfig.obShowNativeHighOBFullScr1,
                        )
                    }

                    "PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR_2" -> {
                        Pair(
                            it.nativeAdConfig.nativeAdIds[2],
                            vslTemplate3RemoteConfig.obShowNativeHighOBFullScr2,
                        )
                    }

                    else -> {
                        Pair(
                            it.nativeAdConfig.nativeAdIds[3],
                            vslTemplate3RemoteConfig.obShowNativeAllPriceOBFullScr,
                        )
                    }
                }
            }

        // The !! holds because listConfigAdResponse is non-null exactly when configData is.
        return configData?.let {
            NativeConfig(
                adUnitId = AdUtils.createAdUnitId(*arrayOf(listConfigAdResponse!!.first)),
                layoutId = it.nativeAdConfig.getLayoutId(),
                canPreloadAd = true,
                preloadKey = preloadKey,
                canShowAd = listConfigAdResponse.second,
            )
        }
    }

    /**
     * Uses the same ordered lookup as OB1, but every part is nullable because the full-screen
     * entry may be missing. In that case the unit id, layout and key are all null, and the method
     * returns null.
     */
    fun getNativeConfigOBFullScreenShowing(): NativeConfig? {
        val oBFullscreenConfigHigh =
            when {
                AdPreloadRegistry.instance.isPreloaded("PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR") ->
                    getNativeConfigOBFullScreenPreload(
                        "PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR",
                    )

                AdPreloadRegistry.instance.isPreloaded("PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR_1") ->
                    getNativeConfigOBFullScreenPreload(
                        "PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR_1",
                    )

                AdPreloadRegistry.instance.isPreloaded("PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR_2") ->
                    getNativeConfigOBFullScreenPreload(
                        "PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR_2",
                    )

                else -> null
            }
        // Built even when a high-floor key is preloaded, since the resolver may pair it with this
        // unit.
        val oBFullscreenConfigLower: NativeConfig? =
            getNativeConfigOBFullScreenPreload("PRELOAD_KEY_NATIVE_OB_FULL_SCR_ALL_PRICE")

        val adUnitId =
            resolveFullScreenAdUnitId(
                oBFullscreenConfigHigh,
                oBFullscreenConfigLower,
            )

        val preloadKey =
            oBFullscreenConfigHigh?.preloadKey
                ?: oBFullscreenConfigLower?.preloadKey

        // This evaluates to the same result as oBFullscreenConfigLower?.layoutId.
        val layoutId =
            oBFullscreenConfigHigh?.layoutId
                ?: if (oBFullscreenConfigLower != null) {
                    oBFullscreenConfigLower.layoutId
                } else {
                    null
                }

        // A config is returned only when a unit, a layout and a non-empty key were all resolved.
        return if (adUnitId != null && layoutId != null && !preloadKey.isNullOrEmpty()) {
            NativeConfig(
                adUnitId = adUnitId,
                layoutId = layoutId,
                canPreloadAd = true,
                preloadKey = preloadKey,
                canShowAd = NativeOBUtils.isEnableNativeFullScreen(),
            )
        } else {
            null
        }
    }

    // Pairs the high-floor unit with the all-price unit when both should be requested.
    private fun resolveFullScreenAdUnitId(
        highConfig: NativeConfig?,
        lowConfig: NativeConfig?,
    ): AdUnitId? =
        when (highConfig) {
            null -> {
                when {
                    // The lowConfig check comes before the lookup below, so a missing full-screen
                    // entry leads to the null branch instead of the !! operators.
                    NativeOBUtils.isEnableNativeFullScreenHigh() && lowConfig != null -> {
                        val oBOB1ConfigHigh =
                            getNativeConfigOBFullScreenPreload(
                                "PRELOAD_KEY_NATIVE_OB_FULL_SCR_2FLOOR",
                            )
                        // Nothing is preloaded at a high floor, yet high floor is enabled, so the
                        // base 2FLOOR unit is paired with all-price. Both !! hold, since a
                        // non-null all-price config means the full-screen onboarding entry exists.
                        AdUnitId.AdUnitIdDouble(
                            (oBOB1ConfigHigh!!.adUnitId as AdUnitId.AdUnitIdSingle).adUnitId,
                            (
                                (lowConfig!!.adUnitId) as
                                    AdUnitId.AdUnitIdSingle
                            ).adUnitId,
                        )
                    }
                    else -> {
                        // Null when the full-screen entry is missing.
                        lowConfig?.adUnitId
                    }
                }
            }

            else -> {
                when {
                    // lowConfig!! holds here because a non-null highConfig proves the same
                    // full-screen entry exists, and that entry also yields the all-price config.
                    vslTemplate3RemoteConfig.obShowNativeAllPriceOBFullScr -> {
                        AdUnitId.AdUnitIdDouble(
                            (highConfig.adUnitId as AdUnitId.AdUnitIdSingle).adUnitId,
                            (
                                (lowConfig!!.adUnitId) as
                                    AdUnitId.AdUnitIdSingle
                            ).adUnitId,
                        )
                    }
                    else -> {
                        // All-price is off, so only the preloaded high-floor unit is requested.
                        highConfig.adUnitId
                    }
                }
            }
        }
}

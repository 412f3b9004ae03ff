/*
 * Describes the native ad for the language screen: either a Native ad with its unit, layout and
 * preload settings, or no ad.
 */
package com.elrino.firstopen.core.config

import com.elrino.firstopen.core.ads.AdUnitId

data class LanguageConfiguration(
    val splashAdNativeType: LanguageAdNativeType,
) {
    sealed interface LanguageAdNativeType {
        data class Native(
            val adUnitId: AdUnitId,
            val layoutId: Int,
            val canPreloadAd: Boolean,
            val preloadKey: String,
        ) : LanguageAdNativeType

        /**
         * As a data object, NoAd is one shared instance without fields.
         */
        data object NoAd : LanguageAdNativeType
    }
}

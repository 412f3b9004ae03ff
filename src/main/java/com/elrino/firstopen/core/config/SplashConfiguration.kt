/*
 * Groups the splash screen's ad choices: one full-screen ad option, one banner option, and one
 * load mode.
 */
package com.elrino.firstopen.core.config

import com.elrino.firstopen.core.ads.AdUnitId

data class SplashConfiguration(
        val splashAdFullScreenType: SplashAdFullScreenType,
        val splashAdBannerType: SplashAdBannerType,
        val loadAdSplashType: SplashLoadAdType,
) {

    /**
     * A splash setup uses exactly one of these two load modes.
     */
    enum class SplashLoadAdType {
        SAME_TIME,
        ALTERNATE;
    }


    /**
     * Both full-screen ad variants carry only a unit id, and NoAd means no full-screen ad.
     */
    sealed interface SplashAdFullScreenType {
        data class AppOpenAd(
                val adUnitId: AdUnitId
        ) : SplashAdFullScreenType

        data class InterstitialAd(
                val adUnitId: AdUnitId
        ) : SplashAdFullScreenType

        data object NoAd : SplashAdFullScreenType
    }

    /**
     * A banner needs only its unit id, and NoAd means no banner.
     */
    sealed interface SplashAdBannerType {
        data class Banner(
            val adUnitId: AdUnitId
        ) : SplashAdBannerType

        data object NoAd : SplashAdBannerType
    }
}

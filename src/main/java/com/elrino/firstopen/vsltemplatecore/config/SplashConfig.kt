/*
 * Groups splash settings: banner and interstitial string lists plus an optional native ad config.
 */
package com.elrino.firstopen.vsltemplatecore.config

data class SplashConfig(
    val banner: List<String>,
    val nativeAdConfig: NativeAdConfig? = null,
    val interstitialAd: List<String>,
)

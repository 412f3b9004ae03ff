/*
 * Bundles the splash, language, onboarding and system settings for this template and rejects, at
 * construction, any setup whose second language native ad or full-screen onboarding entry does not
 * have exactly four ad unit IDs. The three-argument constructor fills in a fixed SystemConfig so
 * callers can leave it out.
 */
package com.elrino.firstopen.vsltemplate1

import com.elrino.firstopen.vsltemplatecore.VslCoreTemplateConfig
import com.elrino.firstopen.vsltemplatecore.config.LanguageConfig
import com.elrino.firstopen.vsltemplatecore.config.OnboardingConfig
import com.elrino.firstopen.vsltemplatecore.config.SplashConfig
import com.elrino.firstopen.vsltemplatecore.config.SystemConfig

data class VslFOTemplate1Config(
    override val splashConfig: SplashConfig,
    override val languageConfig: LanguageConfig,
    override val onboardingConfig: OnboardingConfig,
    override val systemConfig: SystemConfig,
) : VslCoreTemplateConfig(
    splashConfig,
    languageConfig,
    onboardingConfig,
    systemConfig
) {

    constructor(
        splashConfig: SplashConfig,
        languageConfig: LanguageConfig,
        onboardingConfig: OnboardingConfig
    ) : this(
        splashConfig,
        languageConfig,
        onboardingConfig,
        SystemConfig(true, false, true)
    )

    /**
     * Runs for both constructors and for copy(), so an invalid instance cannot exist;
     * NativeLFOConfig reads nativeAd2.nativeAdIds[0] to [3] directly and relies on this count.
     */
    init {
        if (languageConfig.nativeAd2.nativeAdIds.size != 4) {
            throw IllegalArgumentException("Please ensure to provide a total of 4 ad units for native 2")
        }
        // Only the first full-screen entry found is checked; a list with none throws even if every
        // other entry is valid.
        val fullscreen =
            onboardingConfig.listOnboarding.find { e -> e is OnboardingConfig.IOnboardingData.OnboardingAdFullScreen }
                ?: throw IllegalArgumentException("Missing FullScreen Onboarding")
        if (fullscreen.nativeAdConfig.nativeAdIds.size != 4) {
            throw IllegalArgumentException("Please ensure to provide a total of 4 ad units for fullscreen")
        }
    }
}

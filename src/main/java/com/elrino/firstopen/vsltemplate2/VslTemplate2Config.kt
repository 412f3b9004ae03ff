/*
 * Holds the first-open settings for template 2. The core splash, language, onboarding and system
 * settings are passed up to VslCoreTemplateConfig, and a question settings block is kept here.
 * Construction checks the ad unit counts that NativeLFOConfig later reads by index, so a bad
 * config fails when it is created rather than when an ad loads.
 */
package com.elrino.firstopen.vsltemplate2

import com.elrino.firstopen.vsltemplate2.config.QuestionConfig
import com.elrino.firstopen.vsltemplatecore.VslCoreTemplateConfig
import com.elrino.firstopen.vsltemplatecore.config.LanguageConfig
import com.elrino.firstopen.vsltemplatecore.config.OnboardingConfig
import com.elrino.firstopen.vsltemplatecore.config.SplashConfig
import com.elrino.firstopen.vsltemplatecore.config.SystemConfig

data class VslTemplate2Config(
    override val splashConfig: SplashConfig,
    override val languageConfig: LanguageConfig,
    override val onboardingConfig: OnboardingConfig,
    override val systemConfig: SystemConfig,
    val questionConfig: QuestionConfig,
) : VslCoreTemplateConfig(
    splashConfig = splashConfig,
    languageConfig = languageConfig,
    onboardingConfig = onboardingConfig,
    systemConfig = systemConfig,
) {
    /**
     * Lets callers leave out systemConfig. The value then used is always the fixed
     * SystemConfig(true, false, true) passed below.
     */
    constructor(
        splashConfig: SplashConfig,
        languageConfig: LanguageConfig,
        onboardingConfig: OnboardingConfig,
        questionConfig: QuestionConfig,
    ) : this(
        splashConfig = splashConfig,
        languageConfig = languageConfig,
        onboardingConfig = onboardingConfig,
        systemConfig = SystemConfig(true, false, true),
        questionConfig = questionConfig,
    )

    init {
        // Exactly four ids are needed because NativeLFOConfig reads nativeAdIds[0] to [3] for the
        // three floors and the all-price unit. If the count differs, require throws
        // IllegalArgumentException with the message below.
        require(languageConfig.nativeAd2.nativeAdIds.size == 4) {
            "[LanguageConfig] Please ensure to provide a total of 4 ad units for native 2"
        }
        // Ensure OnboardingConfig is required
        val fullScreenAd =
            onboardingConfig.listOnboarding.firstNotNullOfOrNull {
                // Only the first full-screen onboarding entry is found and checked. Any later
                // full-screen entries are not validated.
                it as? OnboardingConfig.IOnboardingData.OnboardingAdFullScreen
            } ?: throw IllegalArgumentException("[OnboardingConfig] Missing FullScreen Onboarding")
        require(fullScreenAd.nativeAdConfig.nativeAdIds.size == 4) {
            "[OnboardingConfig] Please ensure to provide a total of 4 ad units for fullscreen"
        }
    }
}

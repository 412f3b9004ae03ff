package com.elrino.firstopen.vsltemplate3

import com.elrino.firstopen.vsltemplate3.config.QuestionConfig
import com.elrino.firstopen.vsltemplatecore.VslCoreTemplateConfig
import com.elrino.firstopen.vsltemplatecore.config.LanguageConfig
import com.elrino.firstopen.vsltemplatecore.config.OnboardingConfig
import com.elrino.firstopen.vsltemplatecore.config.SplashConfig
import com.elrino.firstopen.vsltemplatecore.config.SystemConfig

/**
 * Configuration class for the Vsl Template 3.
 *
 * [VslTemplate3Config] holds all configuration settings for the template,
 * including splash, language, onboarding, question, and system configurations.
 *
 * @property splashConfig Configuration for the splash screen.
 * @property languageConfig Configuration for language selection.
 * @property onboardingConfig Configuration for onboarding screens.
 * @property questionConfig Configuration for question screens.
 * @property systemConfig System-level configuration settings for the app.
 */
data class VslTemplate3Config(
    override val splashConfig: SplashConfig,
    override val languageConfig: LanguageConfig,
    override val onboardingConfig: OnboardingConfig,
    val questionConfig: QuestionConfig,
    override val systemConfig: SystemConfig = SystemConfig(true, false, true)
) : VslCoreTemplateConfig(splashConfig, languageConfig, onboardingConfig, systemConfig) {

    /**
     * Each native slot checked here must carry exactly 4 ad unit IDs. A list of 3 or 5 makes
     * construction throw IllegalArgumentException with the given message.
     */
    init {
        require(languageConfig.nativeAd1.nativeAdIds.size == 4) {
            "[LanguageConfig] Please ensure to provide a total of 4 ad units for native 1"
        }

        require(languageConfig.nativeAd2.nativeAdIds.size == 4) {
            "[LanguageConfig] Please ensure to provide a total of 4 ad units for native 2"
        }

        // Only the first OnboardingContent entry is checked. If the list has none, `first` throws
        // NoSuchElementException before any message is built.
        onboardingConfig.listOnboarding.first { it is OnboardingConfig.IOnboardingData.OnboardingContent }
            .also { firstOnboarding ->
                require(firstOnboarding.nativeAdConfig.nativeAdIds.size == 4) {
                    "[OnboardingConfig] Please ensure to provide a total of 4 ad units for Onboarding 1"
                }

                // A full-screen onboarding entry is mandatory, and only the first one found is
                // validated.
                val fullscreenOnboarding = requireNotNull(
                    onboardingConfig.listOnboarding
                        .firstOrNull { it is OnboardingConfig.IOnboardingData.OnboardingAdFullScreen }
                ) { "[OnboardingConfig] Missing FullScreen Onboarding" }

                require(fullscreenOnboarding.nativeAdConfig.nativeAdIds.size == 4) {
                    "[OnboardingConfig] Please ensure to provide a total of 4 ad units for fullscreen"
                }
            }
    }
}

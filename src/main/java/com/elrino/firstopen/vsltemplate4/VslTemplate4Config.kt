/*
 * Checks at construction that the template's config has exactly four native ad IDs for each
 * language native, for the first onboarding content page and for the full-screen onboarding page,
 * and four layout segments for that content page. Any failed check throws, so an invalid config
 * can never be built.
 */
package com.elrino.firstopen.vsltemplate4

import com.elrino.firstopen.vsltemplatecore.VslCoreTemplateConfig
import com.elrino.firstopen.vsltemplatecore.config.LanguageConfig
import com.elrino.firstopen.vsltemplatecore.config.OnboardingConfig
import com.elrino.firstopen.vsltemplatecore.config.OnboardingConfig.IOnboardingData
import com.elrino.firstopen.vsltemplatecore.config.SplashConfig
import com.elrino.firstopen.vsltemplatecore.config.SystemConfig

data class VslTemplate4Config(
    override val splashConfig: SplashConfig,
    override val languageConfig: LanguageConfig,
    override val onboardingConfig: OnboardingConfig,
    override val systemConfig: SystemConfig,
) : VslCoreTemplateConfig(splashConfig, languageConfig, onboardingConfig, systemConfig) {

    init {
        // require throws IllegalArgumentException with the given message, so a list of three or
        // five IDs fails.
        require(languageConfig.nativeAd1.nativeAdIds.size == 4) {
            "[LanguageConfig] Please ensure to provide a total of 4 ad units for native 1"
        }

        require(languageConfig.nativeAd2.nativeAdIds.size == 4) {
            "[LanguageConfig] Please ensure to provide a total of 4 ad units for native 2"
        }

        // first throws NoSuchElementException when there is no OnboardingContent item. Only the
        // first such item is checked, and later content pages are not.
        onboardingConfig.listOnboarding.first { it is IOnboardingData.OnboardingContent }.let { onboardingItem ->
            onboardingItem as IOnboardingData.OnboardingContent
            require(onboardingItem.nativeAdConfig.nativeAdIds.size == 4) {
                "[OnboardingConfig] Please ensure to provide a total of 4 ad units for Onboarding 1"
            }

            require(onboardingItem.layoutSegments.size == 4) {
                "[OnboardingConfig] Please ensure to provide a total of 4 layouts for layoutSegments param at Onboarding 1"
            }
        }

        // find returns null when there is no full-screen item, which is turned into
        // IllegalArgumentException. Only the first match is checked.
        val fullScreen = onboardingConfig.listOnboarding.find { it is IOnboardingData.OnboardingAdFullScreen }
            ?: throw IllegalArgumentException("[OnboardingConfig] Missing FullScreen Onboarding")

        fullScreen.let { onboardingItem ->
            require(onboardingItem.nativeAdConfig.nativeAdIds.size == 4) {
                "[OnboardingConfig] Please ensure to provide a total of 4 ad units for fullscreen"
            }
        }
    }

    // uses the default system config
    constructor(
        splashConfig: SplashConfig,
        languageConfig: LanguageConfig,
        onboardingConfig: OnboardingConfig,
    ) : this(
        splashConfig,
        languageConfig,
        onboardingConfig,
        SystemConfig(true, false, true),
    )
}

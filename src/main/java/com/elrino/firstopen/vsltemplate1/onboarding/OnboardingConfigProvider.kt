/*
 * Returns the SDK template's onboarding config when invoked, so it can serve directly as the
 * initializer passed to lazy.
 */
package com.elrino.firstopen.vsltemplate1.onboarding

import com.elrino.firstopen.vsltemplate1.VslFirstOpenSDK
import com.elrino.firstopen.vsltemplatecore.config.OnboardingConfig

internal object OnboardingConfigProvider : () -> OnboardingConfig {
    override fun invoke(): OnboardingConfig {
        return VslFirstOpenSDK.configTemplate.onboardingConfig
    }
}

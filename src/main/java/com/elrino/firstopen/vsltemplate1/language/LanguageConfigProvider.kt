/*
 * Returns the language settings from the SDK's template configuration on each call, so it can
 * serve as a lazy initializer.
 */
package com.elrino.firstopen.vsltemplate1.language

import com.elrino.firstopen.vsltemplate1.VslFirstOpenSDK
import com.elrino.firstopen.vsltemplatecore.config.LanguageConfig

internal object LanguageConfigProvider : () -> LanguageConfig {
    override fun invoke(): LanguageConfig {
        return VslFirstOpenSDK.configTemplate.languageConfig
    }
}

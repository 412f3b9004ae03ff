/*
 * Supplies the language screen's config by reading the template SDK's current configTemplate each
 * time it is invoked.
 */
package com.elrino.firstopen.vsltemplate4.language

import com.elrino.firstopen.vsltemplate4.VslTemplate4FirstOpenSDK
import com.elrino.firstopen.vsltemplatecore.config.LanguageConfig

/**
 * Utility object providing access to language configuration
 */
internal object LanguageConfigProvider : () -> LanguageConfig {
    override fun invoke() = VslTemplate4FirstOpenSDK.configTemplate.languageConfig
}

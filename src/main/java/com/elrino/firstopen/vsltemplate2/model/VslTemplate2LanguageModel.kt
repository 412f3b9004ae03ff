/*
 * Parcelable FOLanguage entry with an optional flag drawable resource, a display name and a
 * language code.
 */
package com.elrino.firstopen.vsltemplate2.model

import com.elrino.firstopen.core.data.model.FOLanguage
import kotlinx.parcelize.Parcelize

@Parcelize
data class VslTemplate2LanguageModel(
    override val flag: Int?,
    override val languageName: String,
    override val languageCode: String,
) : FOLanguage

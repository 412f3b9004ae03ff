/*
 * Parcelable language entry implementing FOLanguage, with an optional flag drawable.
 */
package com.elrino.firstopen.vsltemplate3.model

import com.elrino.firstopen.core.data.model.FOLanguage

import kotlinx.parcelize.Parcelize

@Parcelize
data class VslTemplate3LanguageModel(
    override val flag: Int?,
    override val languageName: String,
    override val languageCode: String
) : FOLanguage {
    /**
     * Builds an entry from a code alone, with no flag and an empty name.
     */
    constructor(languageCode: String) : this(null, "", languageCode)
}

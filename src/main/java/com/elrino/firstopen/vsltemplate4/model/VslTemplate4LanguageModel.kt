/*
 * Parcelable FOLanguage entry; its secondary constructor needs only a code, leaving flag null and
 * name empty.
 */
package com.elrino.firstopen.vsltemplate4.model

import com.elrino.firstopen.core.data.model.FOLanguage
import kotlinx.parcelize.Parcelize

@Parcelize
data class VslTemplate4LanguageModel(
    override val flag: Int?,
    override val languageName: String,
    override val languageCode: String
) : FOLanguage {
    constructor(languageCode: String) : this(null, "", languageCode)
}

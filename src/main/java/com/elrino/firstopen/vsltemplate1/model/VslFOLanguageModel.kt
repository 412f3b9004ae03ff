/*
 * Describes a language entry that can be passed in a Parcel, implementing FOLanguage. flag is a
 * nullable drawable resource id, and the adapter shows no image when it is null.
 */
package com.elrino.firstopen.vsltemplate1.model

import android.os.Parcelable
import androidx.annotation.DrawableRes
import com.elrino.firstopen.core.data.model.FOLanguage
import kotlinx.parcelize.Parcelize

@Parcelize
data class VslFOLanguageModel(
    @DrawableRes override val flag: Int?,
    override val languageName: String,
    override val languageCode: String,
) : Parcelable, FOLanguage

/*
 * Parcelable answer option holding integer title and optional description plus a mutable selection
 * flag.
 */
package com.elrino.firstopen.vsltemplate2.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class VslTemplate2AnswerModel(
    val title: Int,
    val description: Int? = null,
    var isSelected: Boolean = false,
) : Parcelable

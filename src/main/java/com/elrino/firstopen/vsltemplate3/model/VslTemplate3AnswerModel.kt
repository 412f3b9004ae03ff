/*
 * Parcelable answer option holding string resource ids and a mutable selection flag.
 */
package com.elrino.firstopen.vsltemplate3.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class VslTemplate3AnswerModel(
    val title: Int,
    val description: Int? = null,
    var isSelected: Boolean = false
): Parcelable

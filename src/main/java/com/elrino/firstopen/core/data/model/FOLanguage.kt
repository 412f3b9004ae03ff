/*
 * flag is an optional Int that implementations may leave null; languageName and languageCode are
 * non-null strings.
 */
package com.elrino.firstopen.core.data.model

import android.os.Parcelable

/**
 * One language a first-open language screen lists. Parcelable so the selection travels to the
 * next language screen in its Intent.
 */
interface FOLanguage : Parcelable {
    val flag: Int?
    val languageName: String
    val languageCode: String
}

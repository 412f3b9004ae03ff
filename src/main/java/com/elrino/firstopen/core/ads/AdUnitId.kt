/*
 * Holds one, two or three ad unit ids as a parcelable value so it can be passed in bundles, with
 * the multi-id forms ordered by priority.
 */
package com.elrino.firstopen.core.ads

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed interface AdUnitId : Parcelable {
    @Parcelize
    data class AdUnitIdSingle(val adUnitId: String) : AdUnitId

    @Parcelize
    data class AdUnitIdDouble(
        val adUnitIdHighPriority: String,
        val adUnitIdLowPriority: String
    ) : AdUnitId

    @Parcelize
    data class AdUnitIdTriple(
        val adUnitIdHighPriority: String,
        val adUnitIdMediumPriority: String,
        val adUnitIdLowPriority: String,
    ) : AdUnitId
}

package com.elrino.firstopen.utils

import com.elrino.firstopen.core.ads.AdUnitId

internal object AdUtils {

    /**
     * Create an object of the AdUnitId object from an array of ad unit ids
     *
     * @param adUnitIds array of ad unit ids
     * @return AdUnitId object
     */
    fun createAdUnitId(vararg adUnitIds: String): AdUnitId {
        // Empty input throws. A count other than two or three, including more than three, keeps
        // only the first id.
        if (adUnitIds.isEmpty()) {
            throw Throwable("No ad unit id provided")
        }
        return when (adUnitIds.size) {
            2 -> AdUnitId.AdUnitIdDouble(adUnitIds[0], adUnitIds[1])
            3 -> AdUnitId.AdUnitIdTriple(adUnitIds[0], adUnitIds[1], adUnitIds[2])
            else -> AdUnitId.AdUnitIdSingle(adUnitIds[0])
        }
    }
}

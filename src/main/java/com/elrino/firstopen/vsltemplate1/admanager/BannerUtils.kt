/*
 * The banner getter re-reads the config and the remote flag on each access, and splashAdUnitId
 * also serves the other templates' helpers.
 */
package com.elrino.firstopen.vsltemplate1.admanager

import com.elrino.firstopen.core.ads.AdUnitId
import com.elrino.firstopen.utils.AdUtils
import com.elrino.firstopen.vsltemplate1.VslFirstOpenSDK
import com.elrino.firstopen.vsltemplate1.data.remoteconfig.vslRemoteFirstOpen

/**
 * The splash banner's ad units from the template config.
 */
object BannerUtils {
    val bannerSplashAdUnitId: AdUnitId
        get() = splashAdUnitId(VslFirstOpenSDK.getConfigTemplate().splashConfig.banner, vslRemoteFirstOpen.splashBannerHigh)
}

/**
 * All of a splash ad's units, highest first, while its remote high-floor flag is on, else only the
 * last (all-price) one.
 */
internal fun splashAdUnitId(ids: List<String>, useHighFloor: Boolean): AdUnitId {
    // Example: [high, mid, all] with the flag on gives all three in that order, and with it off
    // gives [all]; an empty list makes last() throw.
    return if (useHighFloor) AdUtils.createAdUnitId(*ids.toTypedArray()) else AdUtils.createAdUnitId(ids.last())
}

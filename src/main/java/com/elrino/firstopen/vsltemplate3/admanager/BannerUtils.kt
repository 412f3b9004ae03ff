/*
 * Same rule as template 1's banner, fed from template 3's config and splashBannerHigh flag, both
 * read on every access.
 */
package com.elrino.firstopen.vsltemplate3.admanager

import com.elrino.firstopen.core.ads.AdUnitId
import com.elrino.firstopen.vsltemplate1.admanager.splashAdUnitId
import com.elrino.firstopen.vsltemplate3.VslTemplate3FirstOpenSDK
import com.elrino.firstopen.vsltemplate3.data.remoteconfig.vslTemplate3RemoteConfig

/**
 * The splash banner's ad units from the template config (see splashAdUnitId).
 */
object BannerUtils {
    val bannerSplashAdUnitId: AdUnitId
        get() = splashAdUnitId(VslTemplate3FirstOpenSDK.getConfigTemplate().splashConfig.banner, vslTemplate3RemoteConfig.splashBannerHigh)
}

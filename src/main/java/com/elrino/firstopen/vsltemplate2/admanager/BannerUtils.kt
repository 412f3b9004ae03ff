/*
 * Same rule as template 1's banner, fed from template 2's config list and splashBannerHigh flag
 * and recomputed on every read.
 */
package com.elrino.firstopen.vsltemplate2.admanager

import com.elrino.firstopen.core.ads.AdUnitId
import com.elrino.firstopen.vsltemplate1.admanager.splashAdUnitId
import com.elrino.firstopen.vsltemplate2.VslTemplate2FirstOpenSDK
import com.elrino.firstopen.vsltemplate2.data.remoteconfig.vslTemplate2RemoteConfig

/**
 * The splash banner's ad units from the template config (see splashAdUnitId).
 */
object BannerUtils {
    val bannerSplashAdUnitId: AdUnitId
        get() = splashAdUnitId(VslTemplate2FirstOpenSDK.configTemplate.splashConfig.banner, vslTemplate2RemoteConfig.splashBannerHigh)
}

/*
 * Template 4's banner units come from its config's banner list and its splashBannerHigh flag, both
 * read on each access, so no result is cached.
 */
package com.elrino.firstopen.vsltemplate4.admanager.banner

import com.elrino.firstopen.core.ads.AdUnitId
import com.elrino.firstopen.vsltemplate1.admanager.splashAdUnitId
import com.elrino.firstopen.vsltemplate4.VslTemplate4FirstOpenSDK
import com.elrino.firstopen.vsltemplate4.data.remoteconfig.vslTemplate4RemoteConfig

/**
 * The splash banner's ad units from the template config, by the same rule as template 1's (see
 * splashAdUnitId).
 */
object BannerUtils {
    val bannerSplashAdUnitId: AdUnitId
        get() = splashAdUnitId(VslTemplate4FirstOpenSDK.configTemplate.splashConfig.banner, vslTemplate4RemoteConfig.splashBannerHigh)
}

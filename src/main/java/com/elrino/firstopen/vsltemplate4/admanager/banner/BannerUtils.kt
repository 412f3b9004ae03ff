package com.elrino.firstopen.vsltemplate4.admanager.banner

import com.elrino.firstopen.core.ads.AdUnitId
import com.elrino.firstopen.utils.AdUtils
import com.elrino.firstopen.vsltemplate4.VslTemplate4FirstOpenSDK
import com.elrino.firstopen.vsltemplate4.data.remoteconfig.vslTemplate4RemoteConfig

/**
 * The splash banner's ad units from the template config: all of them, highest first, while the
 * remote high-floor flag is on, else only the last (all-price) one.
 */
object BannerUtils {
    val bannerSplashAdUnitId: AdUnitId
        get() {
            val ids = VslTemplate4FirstOpenSDK.configTemplate.splashConfig.banner
            return if (vslTemplate4RemoteConfig.splashBannerHigh) AdUtils.createAdUnitId(*ids.toTypedArray())
            else AdUtils.createAdUnitId(ids.last())
        }
}

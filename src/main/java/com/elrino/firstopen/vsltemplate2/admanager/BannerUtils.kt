package com.elrino.firstopen.vsltemplate2.admanager

import com.elrino.firstopen.core.ads.AdUnitId
import com.elrino.firstopen.utils.AdUtils
import com.elrino.firstopen.vsltemplate2.VslTemplate2FirstOpenSDK
import com.elrino.firstopen.vsltemplate2.data.remoteconfig.vslTemplate2RemoteConfig

/**
 * The splash banner's ad units from the template config: all of them, highest first, while the
 * remote high-floor flag is on, else only the last (all-price) one.
 */
object BannerUtils {
    val bannerSplashAdUnitId: AdUnitId
        get() {
            val ids = VslTemplate2FirstOpenSDK.configTemplate.splashConfig.banner
            return if (vslTemplate2RemoteConfig.splashBannerHigh) AdUtils.createAdUnitId(*ids.toTypedArray())
            else AdUtils.createAdUnitId(ids.last())
        }
}

package com.elrino.firstopen.vsltemplate3.admanager

import com.elrino.firstopen.core.ads.AdUnitId
import com.elrino.firstopen.utils.AdUtils
import com.elrino.firstopen.vsltemplate3.VslTemplate3FirstOpenSDK
import com.elrino.firstopen.vsltemplate3.data.remoteconfig.vslTemplate3RemoteConfig

/**
 * The splash banner's ad units from the template config: all of them, highest first, while the
 * remote high-floor flag is on, else only the last (all-price) one.
 */
object BannerUtils {
    val bannerSplashAdUnitId: AdUnitId
        get() {
            val ids = VslTemplate3FirstOpenSDK.getConfigTemplate().splashConfig.banner
            return if (vslTemplate3RemoteConfig.splashBannerHigh) AdUtils.createAdUnitId(*ids.toTypedArray())
            else AdUtils.createAdUnitId(ids.last())
        }
}

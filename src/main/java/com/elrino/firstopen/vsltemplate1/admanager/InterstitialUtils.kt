package com.elrino.firstopen.vsltemplate1.admanager

import com.elrino.firstopen.core.ads.AdUnitId
import com.elrino.firstopen.utils.AdUtils
import com.elrino.firstopen.vsltemplate1.VslFirstOpenSDK
import com.elrino.firstopen.vsltemplate1.data.remoteconfig.vslRemoteFirstOpen

/**
 * The splash interstitial's ad units from the template config: all of them, highest first, while
 * the remote high-floor flag is on, else only the last (all-price) one.
 */
object InterstitialUtils {
    val interSplashAdUnitId: AdUnitId
        get() {
            val ids = VslFirstOpenSDK.getConfigTemplate().splashConfig.interstitialAd
            return if (vslRemoteFirstOpen.splashInterHighFloor) AdUtils.createAdUnitId(*ids.toTypedArray())
            else AdUtils.createAdUnitId(ids.last())
        }
}

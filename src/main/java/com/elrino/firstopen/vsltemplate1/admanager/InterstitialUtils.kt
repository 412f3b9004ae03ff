/*
 * Recomputed on each read from the template's interstitial list and the splashInterHighFloor flag,
 * so a changed flag applies to the next read.
 */
package com.elrino.firstopen.vsltemplate1.admanager

import com.elrino.firstopen.core.ads.AdUnitId
import com.elrino.firstopen.vsltemplate1.VslFirstOpenSDK
import com.elrino.firstopen.vsltemplate1.data.remoteconfig.vslRemoteFirstOpen

/**
 * The splash interstitial's ad units from the template config (see splashAdUnitId).
 */
object InterstitialUtils {
    val interSplashAdUnitId: AdUnitId
        get() = splashAdUnitId(VslFirstOpenSDK.getConfigTemplate().splashConfig.interstitialAd, vslRemoteFirstOpen.splashInterHighFloor)
}

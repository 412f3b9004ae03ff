/*
 * Reads remote config afresh on each access; the only local state it consults is the
 * tutorial-completion flag in VslTemplate2PrefsManager.
 */
package com.elrino.firstopen.vsltemplate2.admanager

import com.elrino.firstopen.core.ads.AdUnitId
import com.elrino.firstopen.utils.AdUtils
import com.elrino.firstopen.vsltemplate1.admanager.splashAdUnitId
import com.elrino.firstopen.vsltemplate2.VslTemplate2FirstOpenSDK
import com.elrino.firstopen.vsltemplate2.data.prefs.VslTemplate2PrefsManager
import com.elrino.firstopen.vsltemplate2.data.remoteconfig.vslTemplate2RemoteConfig

/**
 * The splash interstitial's ad units, highest first. With split ids on, a user still in the
 * tutorial gets the new-user ids (high, high 1 and the normal one, each high floor while its remote
 * flag is on) and a user past it the old-user ids; with split ids off, the template config's list
 * by the same rule as template 1's (see splashAdUnitId).
 */
object InterstitialUtils {
    val interSplashAdUnitId: AdUnitId
        get() {
            val remote = vslTemplate2RemoteConfig
            // With split ids off, the config list decides, and every split-id key and the tutorial
            // state are ignored.
            if (!remote.enableSplitIdSplashInter) {
                return splashAdUnitId(VslTemplate2FirstOpenSDK.configTemplate.splashConfig.interstitialAd, remote.splashInterHighFloor)
            }
            // Read on each access, so the first load after the tutorial finishes already gets the
            // old-user ids.
            val ids = if (VslTemplate2PrefsManager.getInstance().isCompletedTutorialFlow) {
                // takeIf yields null when the flag is off and listOfNotNull drops it; for example,
                // with the flag off the list is just [interSplashNonTutorialId].
                listOfNotNull(
                    remote.interSplashNonTutorialHighId.takeIf { remote.splashInterOldHighFloor },
                    remote.interSplashNonTutorialId
                )
            } else {
                // Each high id has its own flag: with only splashInterNewHighFloor1 on, the list
                // is [high 1 id, tutorial id].
                listOfNotNull(
                    remote.interSplashTutorialHighId.takeIf { remote.splashInterNewHighFloor },
                    remote.interSplashTutorialHigh1Id.takeIf { remote.splashInterNewHighFloor1 },
                    remote.interSplashTutorialId
                )
            }
            return AdUtils.createAdUnitId(*ids.toTypedArray())
        }
}

/*
 * Each read recomputes the list from template 3's remote config and, with split ids on, from the
 * tutorial flag in VslTemplate3PrefsManager.
 */
package com.elrino.firstopen.vsltemplate3.admanager

import com.elrino.firstopen.core.ads.AdUnitId
import com.elrino.firstopen.utils.AdUtils
import com.elrino.firstopen.vsltemplate1.admanager.splashAdUnitId
import com.elrino.firstopen.vsltemplate3.VslTemplate3FirstOpenSDK
import com.elrino.firstopen.vsltemplate3.data.prefs.VslTemplate3PrefsManager
import com.elrino.firstopen.vsltemplate3.data.remoteconfig.vslTemplate3RemoteConfig

/**
 * The splash interstitial's ad units, highest first. With split ids on, a user still in the
 * tutorial gets the new-user ids (high, high 1 and the normal one, each high floor while its remote
 * flag is on) and a user past it the old-user ids; with split ids off, the template config's list
 * by the same rule as template 1's (see splashAdUnitId).
 */
object InterstitialUtils {
    val interSplashAdUnitId: AdUnitId
        get() {
            val remote = vslTemplate3RemoteConfig
            // With split ids off, only the config list and splashInterHighFloor matter; the
            // tutorial state and the split-id keys aren't read.
            if (!remote.enableSplitIdSplashInter) {
                return splashAdUnitId(VslTemplate3FirstOpenSDK.getConfigTemplate().splashConfig.interstitialAd, remote.splashInterHighFloor)
            }
            // isCompletedTutorialFlow is called on each access, so the ids change on the first
            // load after the tutorial ends.
            val ids = if (VslTemplate3PrefsManager.getInstance().isCompletedTutorialFlow()) {
                // Example: with splashInterOldHighFloor off, the high id becomes null and
                // listOfNotNull drops it, leaving [interSplashNonTutorialId].
                listOfNotNull(
                    remote.interSplashNonTutorialHighId.takeIf { remote.splashInterOldHighFloor },
                    remote.interSplashNonTutorialId
                )
            } else {
                // The flags act independently: with splashInterNewHighFloor on and
                // splashInterNewHighFloor1 off, the list is [high id, tutorial id].
                listOfNotNull(
                    remote.interSplashTutorialHighId.takeIf { remote.splashInterNewHighFloor },
                    remote.interSplashTutorialHigh1Id.takeIf { remote.splashInterNewHighFloor1 },
                    remote.interSplashTutorialId
                )
            }
            return AdUtils.createAdUnitId(*ids.toTypedArray())
        }
}

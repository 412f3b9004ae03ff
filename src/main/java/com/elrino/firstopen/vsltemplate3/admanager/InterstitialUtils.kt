package com.elrino.firstopen.vsltemplate3.admanager

import com.elrino.firstopen.core.ads.AdUnitId
import com.elrino.firstopen.utils.AdUtils
import com.elrino.firstopen.vsltemplate3.data.prefs.VslTemplate3PrefsManager
import com.elrino.firstopen.vsltemplate3.data.remoteconfig.vslTemplate3RemoteConfig

/**
 * The splash interstitial's ad units, highest first. New users (tutorial flow not completed) get
 * the tutorial ids, returning users the non-tutorial ids; each list keeps its high floors while
 * the matching remote flag is on (the split flags, or the one high-floor flag when ids are not
 * split). Each id is the remote one, or the template config's when the remote one is empty.
 */
object InterstitialUtils {
    val interSplashAdUnitId: AdUnitId
        get() = with(vslTemplate3RemoteConfig) {
            val split = enableSplitIdSplashInter
            if (split && VslTemplate3PrefsManager.getInstance().isCompletedTutorialFlow()) {
                if (splashInterOldHighFloor) AdUtils.createAdUnitId(interSplashNonTutorialHighId, interSplashNonTutorialId)
                else AdUtils.createAdUnitId(interSplashNonTutorialId)
            } else if (if (split) splashInterNewHighFloor else splashInterHighFloor) {
                if (splashInterNewHighFloor1) {
                    AdUtils.createAdUnitId(interSplashTutorialHighId, interSplashTutorialHigh1Id, interSplashTutorialId)
                } else AdUtils.createAdUnitId(interSplashTutorialHighId, interSplashTutorialId)
            } else AdUtils.createAdUnitId(interSplashTutorialId)
        }
}

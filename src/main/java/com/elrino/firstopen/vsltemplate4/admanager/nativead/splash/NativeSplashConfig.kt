/*
 * Turns the template's splash native ad config into a NativeAdConfig, taking its ids, visibility
 * flag and layout from remote config.
 */
package com.elrino.firstopen.vsltemplate4.admanager.nativead.splash

import com.ads.control.helper.adnative.NativeAdConfig
import com.elrino.firstopen.core.ads.NativeFactory
import com.elrino.firstopen.utils.AdUtils
import com.elrino.firstopen.vsltemplate4.VslTemplate4FirstOpenSDK
import com.elrino.firstopen.vsltemplate4.data.remoteconfig.vslTemplate4RemoteConfig

/**
 * The splash native from the template config (null when it has none): its first and last ids
 * while the remote high-floor flag is on, else only the last (all-price) one; shown while the
 * remote splash-native flag is on, in the layout the remote layout key picks.
 */
internal object NativeSplashConfig {
    fun getNativeSplashConfig(): NativeAdConfig? {
        // No native in the template config means no splash native at all.
        val config = VslTemplate4FirstOpenSDK.configTemplate.splashConfig.nativeAdConfig ?: return null
        val ids = config.nativeAdIds
        // With one id, first and last are the same, so the size check sends it to the single-id
        // branch. With [a, b, c] and the flag on, a and c are used and b never is.
        val adUnitId = if (vslTemplate4RemoteConfig.splashNativeHigh && ids.size > 1) {
            AdUtils.createAdUnitId(ids.first(), ids.last())
        } else {
            // last() throws on an empty list, so nativeAdIds must hold at least one id.
            AdUtils.createAdUnitId(ids.last())
        }
        return NativeFactory.createNativeConfig(
            adUnitId,
            vslTemplate4RemoteConfig.splashNative,
            false,
            config.getLayoutId(vslTemplate4RemoteConfig.splashNativeLayout)
        )
    }
}

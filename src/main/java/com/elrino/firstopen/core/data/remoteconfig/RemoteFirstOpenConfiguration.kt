/*
 * Declares one remote boolean for the splash banner and reads it through the inherited get, which
 * falls back to false; sync passes only that key to saveToLocal, and prefsName gives the storage
 * name.
 */
package com.elrino.firstopen.core.data.remoteconfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

object RemoteFirstOpenConfiguration : BaseRemoteConfiguration() {

    /**
     * Whether the splash banner uses its "high" variant, default is false
     */
    val splashBannerHigh: Boolean
        get() = get(SplashBannerHighKey)

    object SplashBannerHighKey : RemoteKeys.BooleanKey(
        remoteKey = "101-spl-a-banner-high",
        defaultValue = false,
    )

    override fun sync(remoteConfig: FirebaseRemoteConfig) {
        remoteConfig.saveToLocal(SplashBannerHighKey)
    }

    override val prefsName: String
        get() = "remote_first_open"
}

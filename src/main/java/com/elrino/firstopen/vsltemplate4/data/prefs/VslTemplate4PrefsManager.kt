/*
 * Keeps this template's preferences in one lazily created, thread-safe shared instance, stored
 * under its own prefs name after install, and derives LFO and tutorial-flow state from inherited
 * flags plus remote config.
 */
package com.elrino.firstopen.vsltemplate4.data.prefs

import android.app.Application
import com.elrino.firstopen.vsltemplate4.data.remoteconfig.getVslTemplate4RemoteConfig
import com.elrino.firstopen.vsltemplatecore.VslCorePrefsManager

class VslTemplate4PrefsManager : VslCorePrefsManager() {
    companion object {
        @Volatile
        private var instance: VslTemplate4PrefsManager? = null

        fun getInstance(): VslTemplate4PrefsManager {
            return instance ?: synchronized(this) {
                instance ?: VslTemplate4PrefsManager().also { instance = it }
            }
        }
    }

    fun install(application: Application) {
        install(application, "vsl_template4_prefs")
    }

    fun canShowLFO(): Boolean {
        // Once LFO is completed, it shows again only while onboarding can still show and remote
        // config's passLFOCriteria is false.
        val canShowLFO = !isCompletedLFO ||
            (canShowOnboarding && !getVslTemplate4RemoteConfig().passLFOCriteria)
        return canShowLFO
    }

    fun isCompletedTutorialFlow(): Boolean {
        return isCompletedLFO && !canShowOnboarding
    }
}

/*
 * Provides one process-wide preferences manager on top of VslCorePrefsManager, stored under its
 * own prefs name, and combines its stored flags with remote config to decide which flow screens
 * may show. getInstance lazily creates the single instance with double-checked locking.
 */
package com.elrino.firstopen.vsltemplate3.data.prefs

import android.app.Application

import com.elrino.firstopen.vsltemplate3.data.remoteconfig.vslTemplate3RemoteConfig
import com.elrino.firstopen.vsltemplatecore.VslCorePrefsManager

class VslTemplate3PrefsManager : VslCorePrefsManager() {

    companion object {
        /**
         * Volatile makes the write inside the lock visible to the unlocked first null check on
         * other threads.
         */
        @Volatile
        private var instance: VslTemplate3PrefsManager? = null

        fun getInstance(): VslTemplate3PrefsManager {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = VslTemplate3PrefsManager()
                    }
                }
            }
            return instance!!
        }
    }

    fun install(application: Application) {
        install(application, "vsl_template3_prefs")
    }

    /**
     * True while LFO is unfinished; once finished, true only if onboarding may show and remote
     * config reports the LFO criteria unmet.
     */
    fun canShowLFO(): Boolean {
        return !isCompletedLFO ||  // not completed LFO
                (canShowOnboarding && !vslTemplate3RemoteConfig.passLFOCriteria)
    }

    /**
     * Returns whether the tutorial flow has been completed or not.
     */
    internal fun isCompletedTutorialFlow(): Boolean {
        return isCompletedLFO && !canShowOnboarding
    }

}

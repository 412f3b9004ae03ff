/*
 * Single shared holder of this template's stored flags, built on the core prefs base class. It
 * combines the LFO completion flag, the onboarding flag and the remote passLFOCriteria setting to
 * decide whether LFO is shown.
 */
package com.elrino.firstopen.vsltemplate2.data.prefs

import android.app.Application
import com.elrino.firstopen.vsltemplate2.data.remoteconfig.vslTemplate2RemoteConfig
import com.elrino.firstopen.vsltemplatecore.VslCorePrefsManager

class VslTemplate2PrefsManager private constructor() : VslCorePrefsManager() {

    /**
     * 1. LFO not completed yet -> Y
     * 2. LFO completed
     *      2.1 Onboarding can't be shown -> N
     *      2.2 Onboarding can be shown
     *          2.2.1 Pass LFO -> N
     *          2.2.2 Not Pass LFO -> Y
     * */
    fun canShowLFO(): Boolean {
        if (!isCompletedLFO) return true
        if (canShowOnboarding) {
            return !vslTemplate2RemoteConfig.passLFOCriteria
        }
        return false
    }

    /**
     * True only when canShowLFO returns false through its final branch; it is false whenever
     * onboarding may still show.
     */
    internal val isCompletedTutorialFlow: Boolean
        get() = isCompletedLFO && !canShowOnboarding

    fun install(application: Application) {
        install(application, "vsl_template2_prefs")
    }

    companion object {
        @Volatile
        private var instance: VslTemplate2PrefsManager? = null
        fun getInstance(): VslTemplate2PrefsManager {
            // Double-checked locking: the volatile field makes a finished instance visible to
            // other threads, and the second check stops a duplicate.
            return instance ?: synchronized(this) {
                instance ?: VslTemplate2PrefsManager().also { instance = it}
            }
        }
    }

}

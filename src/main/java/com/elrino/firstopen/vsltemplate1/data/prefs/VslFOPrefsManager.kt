/*
 * Holds one lazily created preferences manager, bound to the store vsl_fo_prefs by install, and
 * decides from inherited flags and the remote pass_lfo_criteria flag whether the LFO screen may
 * show.
 */
package com.elrino.firstopen.vsltemplate1.data.prefs

import android.app.Application
import com.elrino.firstopen.vsltemplate1.data.remoteconfig.vslRemoteFirstOpen
import com.elrino.firstopen.vsltemplatecore.VslCorePrefsManager

class VslFOPrefsManager : VslCorePrefsManager() {
    companion object {
        @Volatile
        private var sharedInstance: VslFOPrefsManager? = null
        fun getInstance(): VslFOPrefsManager {
                if (sharedInstance == null) {
                    synchronized(this) {
                        if (sharedInstance == null) {
                            sharedInstance = VslFOPrefsManager()
                        }
                    }
                }
                return sharedInstance!!
            }
    }
    fun install(application: Application) {
        install(application, "vsl_fo_prefs")
    }

    fun canShowLFO(): Boolean {
        // First time open
        if (this.isCompletedLFO.not()) {
            return true
        }
        // After LFO is completed, it shows again only when canShowOnboarding is true and
        // pass_lfo_criteria is false.
        return this.canShowOnboarding && vslRemoteFirstOpen.passLFOCriteria.not()
    }

}

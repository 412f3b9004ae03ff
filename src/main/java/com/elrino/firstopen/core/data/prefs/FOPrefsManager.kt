/*
 * Keeps two first-open flags in private shared preferences; both read true until set to false, and
 * writes use apply, so they are saved asynchronously.
 */
package com.elrino.firstopen.core.data.prefs

import android.app.Application
import android.content.SharedPreferences

object FOPrefsManager {
    private const val ARG_KEY_SHOW_ONBOARDING = "ARG_KEY_SHOW_ONBOARDING"
    private const val ARG_KEY_SHOW_LFO = "ARG_KEY_SHOW_LFO"
    /**
     * Assigned only by install, so reading or writing either flag before install throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var prefs: SharedPreferences

    fun install(application: Application) {
        prefs = application.getSharedPreferences("fo_prefs", Application.MODE_PRIVATE)
    }

    var canShowOnboarding: Boolean
        get() = prefs.getBoolean(ARG_KEY_SHOW_ONBOARDING, true)
        set(value) = prefs.edit().putBoolean(ARG_KEY_SHOW_ONBOARDING, value).apply()

    var canShowLFO: Boolean
        get() = prefs.getBoolean(ARG_KEY_SHOW_LFO, true)
        set(value) = prefs.edit().putBoolean(ARG_KEY_SHOW_LFO, value).apply()
}

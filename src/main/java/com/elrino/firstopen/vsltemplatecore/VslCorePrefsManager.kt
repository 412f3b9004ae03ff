/*
 * Persists first-open state in one private SharedPreferences file: the chosen language code, flags
 * for whether LFO and onboarding may show, and the SystemConfig stored as Gson JSON. install must
 * run first, since prefs and gson are lateinit and any property access before it throws
 * UninitializedPropertyAccessException. Each setter writes through apply(), so getters see the new
 * value at once while the disk write happens in the background.
 */
package com.elrino.firstopen.vsltemplatecore

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.elrino.firstopen.vsltemplatecore.config.SystemConfig
import com.google.gson.Gson

abstract class VslCorePrefsManager {
  internal lateinit var prefs: SharedPreferences
  private lateinit var gson: Gson

  /**
   * Calling this again points both fields at the named file and a fresh Gson, replacing the
   * earlier ones.
   */
  internal fun install(application: Application, name: String) {
    prefs = application.getSharedPreferences(name, Context.MODE_PRIVATE)
    gson = Gson()
  }

  /**
   * Falls back to "en" when nothing is stored; the Elvis also covers getString's nullable platform
   * return.
   */
  internal var selectedLanguageCode: String
    get() = prefs.getString(ARG_KEY_SELECTED_LANGUAGE, "en") ?: "en"
    set(value) {
      prefs.edit().putString(ARG_KEY_SELECTED_LANGUAGE, value).apply()
    }

  internal var canShowLFO: Boolean
    get() = prefs.getBoolean(ARG_KEY_SHOW_LFO, true)
    set(value) {
      prefs.edit().putBoolean(ARG_KEY_SHOW_LFO, value).apply()
    }

  internal var isCompletedLFO: Boolean
    get() = prefs.getBoolean(ARG_KEY_SHOW_LFO, false)
    set(value) {
      prefs.edit().putBoolean(ARG_KEY_SHOW_LFO, value).apply()
    }

  /**
   * Defaults to true, so onboarding is allowed until false has been stored.
   */
  internal var canShowOnboarding: Boolean
    get() = prefs.getBoolean(ARG_KEY_SHOW_ONBOARDING, true)
    set(value) {
      prefs.edit().putBoolean(ARG_KEY_SHOW_ONBOARDING, value).apply()
    }

  internal var systemConfig: SystemConfig
    get() {
      val json = prefs.getString(ARG_KEY_SYSTEM_CONFIG, "")
      // With nothing saved (missing or empty), this returns a light status bar with both bars
      // shown, as VslFOTemplate1Config's default, without writing it back.
      return if (json.isNullOrEmpty()) {
        SystemConfig(
          isLightStatusBar = true,
          isHideStatusBar = false,
          isHideNavigationBar = true
        )
      } else {
        // Malformed JSON throws from Gson itself, and the !! throws if Gson yields null.
        gson.fromJson(json, SystemConfig::class.java)!!
      }
    }
    set(value) {
      prefs.edit().putString(ARG_KEY_SYSTEM_CONFIG, gson.toJson(value)).apply()
    }

  protected companion object {
    private const val ARG_KEY_SHOW_LFO = "ARG_KEY_SHOW_LFO"
    private const val ARG_KEY_SELECTED_LANGUAGE = "ARG_KEY_SELECTED_LANGUAGE"
    private const val ARG_KEY_SHOW_ONBOARDING = "ARG_KEY_SHOW_ONBOARDING"
    private const val ARG_KEY_SYSTEM_CONFIG = "ARG_KEY_SYSTEM_CONFIG"
  }
}

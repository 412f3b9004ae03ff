/*
 * Subclasses give the prefs file name and implement sync with saveToLocal calls for their keys.
 * The get overloads read prefs only, so a value changes only when a sync copies a new one.
 */
package com.elrino.firstopen.core.data.remoteconfig

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.elrino.firstopen.core.data.remoteconfig.params.RemoteEnumString
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Remote config values kept in the library's own prefs: sync copies the keys a subclass lists
 * from remote config (booleans as booleans, the others as strings), and get reads a boolean or
 * string back with the key's default until a value was copied. init must run before any read.
 */
abstract class BaseRemoteConfiguration {
    abstract val prefsName: String
    /**
     * Only init assigns it, and reading it before init throws
     * UninitializedPropertyAccessException.
     */
    lateinit var prefs: SharedPreferences
        private set

    fun init(application: Application) {
        prefs = application.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
    }

    abstract fun sync(remoteConfig: FirebaseRemoteConfig)

    /**
     * Copies the key's value only when remote config has one (fetched or a default), so a key it
     * doesn't know keeps its local value or the key's default.
     */
    fun FirebaseRemoteConfig.saveToLocal(key: RemoteKeys) {
        if (getValue(key.remoteKey).source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) return
        val editor = prefs.edit()
        // Any key that isn't a BooleanKey, enum keys included, is stored with putString, so
        // reading it later with getBoolean would throw ClassCastException.
        when (key) {
            is RemoteKeys.BooleanKey -> editor.putBoolean(key.remoteKey, getBoolean(key.remoteKey))
            else -> editor.putString(key.remoteKey, getString(key.remoteKey))
        }
        editor.apply()
    }

    fun get(key: RemoteKeys.BooleanKey): Boolean = prefs.getBoolean(key.remoteKey, key.defaultValue)

    /**
     * The member extension above compiles to the same JVM signature,
     * saveToLocal(FirebaseRemoteConfig, RemoteKeys), so this overload needs its own JVM name; Java
     * callers use saveToLocalFrom.
     */
    @JvmName("saveToLocalFrom")
    fun saveToLocal(remoteConfig: FirebaseRemoteConfig, key: RemoteKeys) = remoteConfig.saveToLocal(key)

    fun get(key: RemoteKeys.StringKey): String = prefs.getString(key.remoteKey, key.defaultValue) ?: key.defaultValue

    /** The enum entry whose remote value is the saved string; the key's default for any other. */
    inline fun <reified T> getEnum(key: RemoteKeys.StringEnumKey<T>): T where T : Enum<T>, T : RemoteEnumString {
        val value = prefs.getString(key.remoteKey, key.defaultValue.remoteValue)
        // Example: a saved "layout_2" gives LayoutNative.LAYOUT_2, while a string matching no
        // entry gives the default instead of throwing as valueOf would.
        return enumValues<T>().firstOrNull { it.remoteValue == value } ?: key.defaultValue
    }
}

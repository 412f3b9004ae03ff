/*
 * Reads a fixed set of Firebase Remote Config keys for splash, LFO and onboarding ads, stores them
 * through saveToLocal and serves them back as typed values. sync hands each key object, inside
 * with(remoteConfig), to the inherited saveToLocal, and the Boolean getters read back through the
 * inherited get. The four native-layout getters instead read the raw string from prefs and map it
 * onto a LayoutNative entry, falling back to the key's defaultValue. Each key object pairs a
 * remote key name with a Boolean or LayoutNative value, and the top-level vslRemoteFirstOpen gives
 * other code the same singleton.
 */
package com.elrino.firstopen.vsltemplate1.data.remoteconfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.elrino.firstopen.core.data.remoteconfig.BaseRemoteConfiguration
import com.elrino.firstopen.core.data.remoteconfig.RemoteKeys
import com.elrino.firstopen.core.data.remoteconfig.RemoteKeys.StringEnumKey
import com.elrino.firstopen.core.data.remoteconfig.RemoteValue.LayoutNative

/**
 * Shortens RemoteKeys.BooleanKey for the many Boolean key objects below; being private, the alias
 * is visible only in this file.
 */
private typealias Key = RemoteKeys.BooleanKey

object VslRemoteFirstOpenConfiguration : BaseRemoteConfiguration() {

    override val prefsName: String
        get() = "vsl_remote_first_open"

    /**
     * Each of the 27 key objects declared below is passed here exactly once; a key added below but
     * left out here is never handed to saveToLocal.
     */
    override fun sync(remoteConfig: FirebaseRemoteConfig) {
        with(remoteConfig) {
            saveToLocal(SplashBannerKey)
            saveToLocal(key = SplashBannerHighKey)
            saveToLocal(key = SplashInterKey)
            saveToLocal(key = SplashInterHighFloorKey)

            saveToLocal(key = Lfo1NativeLanguageKey)
            saveToLocal(key = Lfo1NativeLanguageHighKey)
            saveToLocal(key = Lfo1LayoutKey)

            saveToLocal(key = EnableLanguageDupKey)
            saveToLocal(key = Lfo2ShowNativeHighKey)
            saveToLocal(key = Lfo2ShowNativeHigh1Key)
            saveToLocal(key = Lfo2ShowNativeHigh2Key)
            saveToLocal(key = Lfo2ShowNativeAllPriceKey)
            saveToLocal(key = Lfo2LayoutKey)

            saveToLocal(key = ObShowNativeOb1Key)
            saveToLocal(key = ObShowNativeHighOb1Key)
            saveToLocal(key = Ob1LayoutKey)

            saveToLocal(key = ObShowNativeOb2Key)
            saveToLocal(key = ObShowNativeHighOb2Key)
            saveToLocal(key = Ob2LayoutKey)

            saveToLocal(key = ObShowNativeHighFullScrKey)
            saveToLocal(key = ObShowNativeHighFullScr1Key)
            saveToLocal(key = ObShowNativeHighFullScr2Key)
            saveToLocal(key = ObShowNativeAllPriceFullScrKey)

            saveToLocal(key = ObShowNativeOb4Key)
            saveToLocal(key = ObShowNativeHighOb4Key)
            saveToLocal(key = Ob4LayoutKey)

            saveToLocal(key = PassLfoCriteriaKey)
        }
    }

    /**
     * Each Boolean getter delegates to the inherited get with its key object, so renaming a remote
     * key means editing only the key object at the bottom.
     */
    val splashBanner: Boolean
        get() = get(SplashBannerKey)

    val splashBannerHigh: Boolean
        get() = get(SplashBannerHighKey)

    val splashInter: Boolean
        get() = get(SplashInterKey)

    val splashInterHighFloor: Boolean
        get() = get(SplashInterHighFloorKey)

    val lfo1NativeLanguage: Boolean
        get() = get(Lfo1NativeLanguageKey)

    val lfo1NativeLanguageHigh: Boolean
        get() = get(Lfo1NativeLanguageHighKey)

    /**
     * Example: a stored value of "  " is blank, so validValue becomes LAYOUT_1's remoteValue and
     * LAYOUT_1 is returned; a stored string that matches no LayoutNative remoteValue also yields
     * LAYOUT_1 through the find fallback.
     */
    val lfo1LayoutNativeAd: LayoutNative get() {
        return try {
            // The elvis covers a null result from getString, so a null read also ends at the
            // default string.
            val value = prefs.getString(Lfo1LayoutKey.remoteKey, Lfo1LayoutKey.defaultValue.remoteValue) ?: Lfo1LayoutKey.defaultValue.remoteValue
            val validValue = if (value.isBlank()) Lfo1LayoutKey.defaultValue.remoteValue else value
            LayoutNative.values().find { it.remoteValue == validValue } ?: Lfo1LayoutKey.defaultValue
        } catch (e: Throwable) {
            Lfo1LayoutKey.defaultValue
        }
    }

    //show_202_lfo2_n_native
    val lfo2showNativeAllPrice: Boolean
        get() = get(Lfo2ShowNativeAllPriceKey)

    //show_202_lfo2_n_native_high
    val lfo2showNativeHigh: Boolean
        get() = get(Lfo2ShowNativeHighKey)


    /**
     * Reads enable_language_dup, not a key whose name contains lfo2, so this flag and the show_202
     * flags are set independently in remote config.
     */
    val lfo2Enable: Boolean
        get() = get(EnableLanguageDupKey)

    val lfo2showNativeHigh1: Boolean
        get() = get(Lfo2ShowNativeHigh1Key)

    val lfo2showNativeHigh2: Boolean
        get() = get(Lfo2ShowNativeHigh2Key)

    /**
     * Same blank, unknown and failure fallbacks as lfo1LayoutNativeAd, but keyed on
     * layout_native_ads_language_2.
     */
    val lfo2LayoutNativeAd: LayoutNative get() {
        return try {
            val value = prefs.getString(Lfo2LayoutKey.remoteKey, Lfo2LayoutKey.defaultValue.remoteValue) ?: Lfo2LayoutKey.defaultValue.remoteValue
            val validValue = if (value.isBlank()) Lfo2LayoutKey.defaultValue.remoteValue else value
            LayoutNative.values().find { it.remoteValue == validValue } ?: Lfo2LayoutKey.defaultValue
        } catch (e: Throwable) {
            Lfo2LayoutKey.defaultValue
        }
    }

    //show_301_onb1_n_native layout_native_ads_onb1
    val obShowNativeOb1: Boolean
        get() = get(ObShowNativeOb1Key)

    //show_301_onb1_n_native_high
    val obShowNativeHighOB1: Boolean
        get() = get(ObShowNativeHighOb1Key)

    /**
     * Same fallbacks, keyed on layout_native_ads_onb1; each copy names its key object four times,
     * and a mismatch would read one key and fall back to another key's default.
     */
    val ob1LayoutNativeAd: LayoutNative get() {
        return try {
            val value = prefs.getString(Ob1LayoutKey.remoteKey, Ob1LayoutKey.defaultValue.remoteValue) ?: Ob1LayoutKey.defaultValue.remoteValue
            val validValue = if (value.isBlank()) Ob1LayoutKey.defaultValue.remoteValue else value
            LayoutNative.values().find { it.remoteValue == validValue } ?: Ob1LayoutKey.defaultValue
        } catch (e: Throwable) {
            Ob1LayoutKey.defaultValue
        }
    }

    val obShowNativeOb2: Boolean
        get() = get(ObShowNativeOb2Key)

    val obShowNativeHighOB2: Boolean
        get() = get(ObShowNativeHighOb2Key)

    /**
     * Same fallbacks, keyed on layout_native_ads_onb2.
     */
    val ob2LayoutNativeAd: LayoutNative get() {
        return try {
            val value = prefs.getString(Ob2LayoutKey.remoteKey, Ob2LayoutKey.defaultValue.remoteValue) ?: Ob2LayoutKey.defaultValue.remoteValue
            val validValue = if (value.isBlank()) Ob2LayoutKey.defaultValue.remoteValue else value
            LayoutNative.values().find { it.remoteValue == validValue } ?: Ob2LayoutKey.defaultValue
        } catch (e: Throwable) {
            Ob2LayoutKey.defaultValue
        }
    }

    /**
     * The four onb3 flags below come from the show_303_onb3 keys; their property names say FullScr
     * while the keys say onb3.
     */
    val obShowNativeAllPriceOBFullScr: Boolean
        get() = get(ObShowNativeAllPriceFullScrKey)

    val obShowNativeHighOBFullScr: Boolean
        get() = get(ObShowNativeHighFullScrKey)

    val obShowNativeHighOBFullScr1: Boolean
        get() = get(ObShowNativeHighFullScr1Key)

    val obShowNativeHighOBFullScr2: Boolean
        get() = get(ObShowNativeHighFullScr2Key)

    val obShowNativeOb4: Boolean
        get() = get(ObShowNativeOb4Key)

    val obShowNativeHighOB4: Boolean
        get() = get(ObShowNativeHighOb4Key)

    /**
     * Same fallbacks, keyed on layout_native_ads_onb4; there is no onb3 layout key, as onb3 has
     * only Boolean flags.
     */
    val ob4LayoutNativeAd: LayoutNative get() {
        return try {
            val value = prefs.getString(Ob4LayoutKey.remoteKey, Ob4LayoutKey.defaultValue.remoteValue) ?: Ob4LayoutKey.defaultValue.remoteValue
            val validValue = if (value.isBlank()) Ob4LayoutKey.defaultValue.remoteValue else value
            LayoutNative.values().find { it.remoteValue == validValue } ?: Ob4LayoutKey.defaultValue
        } catch (e: Throwable) {
            Ob4LayoutKey.defaultValue
        }
    }

    /**
     * VslFOPrefsManager.canShowLFO reads this: when true, a completed LFO is never shown again.
     */
    val passLFOCriteria: Boolean
        get() = get(PassLfoCriteriaKey)
    
    /**
     * Every Boolean key object is built with true except PassLfoCriteriaKey, which is built with
     * false.
     */
    object SplashBannerKey : Key("show_101_spl_a_banner", true)
    object SplashBannerHighKey : Key("show_101_spl_a_banner_high", true)

    object SplashInterKey : Key("show_102_spl_a_inter", true)
    object SplashInterHighFloorKey : Key("show_102_spl_a_inter_high", true)

    //mapping: Show_201_lfo1_n_native - Lfo1NativeLanguageKey
    object Lfo1NativeLanguageKey : Key("show_201_lfo1_n_native", true)
    object Lfo1NativeLanguageHighKey : Key("show_201_lfo1_n_native_high", true)
    /**
     * All four layout keys use LAYOUT_1 as defaultValue, which is what every layout getter falls
     * back to.
     */
    object Lfo1LayoutKey : StringEnumKey<LayoutNative>("layout_native_ads_language_1", LayoutNative.LAYOUT_1)

    object EnableLanguageDupKey : Key("enable_language_dup", true)
    object Lfo2ShowNativeAllPriceKey : Key("show_202_lfo2_n_native", true)
    object Lfo2ShowNativeHighKey : Key("show_202_lfo2_n_native_high", true)

    object Lfo2ShowNativeHigh1Key : Key("show_202_lfo2_n_native_high1", true)
    object Lfo2ShowNativeHigh2Key : Key("show_202_lfo2_n_native_high2", true)
    object Lfo2LayoutKey : StringEnumKey<LayoutNative>("layout_native_ads_language_2", LayoutNative.LAYOUT_1)


    object ObShowNativeOb1Key : Key("show_301_onb1_n_native", true)
    object ObShowNativeHighOb1Key : Key("show_301_onb1_n_native_high", true)
    object Ob1LayoutKey : StringEnumKey<LayoutNative>("layout_native_ads_onb1", LayoutNative.LAYOUT_1)

    object ObShowNativeOb2Key : Key("show_302_onb2_n_native", true)
    object ObShowNativeHighOb2Key : Key("show_302_onb2_n_native_high", true)
    object Ob2LayoutKey : StringEnumKey<LayoutNative>("layout_native_ads_onb2", LayoutNative.LAYOUT_1)
    object ObShowNativeAllPriceFullScrKey : Key("show_303_onb3_n_native", true)
    object ObShowNativeHighFullScrKey : Key("show_303_onb3_n_native_high", true)
    object ObShowNativeHighFullScr1Key : Key("show_303_onb3_n_native_high1", true)
    object ObShowNativeHighFullScr2Key : Key("show_303_onb3_n_native_high2", true)
    object ObShowNativeOb4Key : Key("show_304_onb4_n_native", true)
    object ObShowNativeHighOb4Key : Key("show_304_onb4_n_native_high", true)
    object Ob4LayoutKey : StringEnumKey<LayoutNative>("layout_native_ads_onb4", LayoutNative.LAYOUT_1)
    object PassLfoCriteriaKey : Key("pass_lfo_criteria", false)
}

/**
 * Returns the object itself, so vslRemoteFirstOpen and VslRemoteFirstOpenConfiguration are the
 * same singleton; canShowLFO reaches it this way.
 */
val vslRemoteFirstOpen: VslRemoteFirstOpenConfiguration
    get() = VslRemoteFirstOpenConfiguration

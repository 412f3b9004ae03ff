/*
 * Declares the remote-config keys for the first-open flow, each with a name and a default, and
 * exposes a typed getter for each one. sync copies every listed key from FirebaseRemoteConfig into
 * local storage through saveToLocal, and the getters then read that stored copy, so values change
 * only after sync has run. Most getters pass a key to the inherited get, while the layout getters
 * read the prefs string directly and map it to a RemoteValue.LayoutNative. The language list and
 * the splash interstitial ids fall back to the template from
 * VslTemplate3FirstOpenSDK.getConfigTemplate() when the stored string is empty.
 */
package com.elrino.firstopen.vsltemplate3.data.remoteconfig

import com.elrino.firstopen.core.data.remoteconfig.BaseRemoteConfiguration
import com.elrino.firstopen.core.data.remoteconfig.RemoteKeys
import com.elrino.firstopen.core.data.remoteconfig.RemoteValue
import com.elrino.firstopen.vsltemplate3.VslTemplate3FirstOpenSDK
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Singleton, so every caller shares the same stored values and the same languageCodes list used by
 * listLanguageCode.
 */
object VslTemplate3RemoteFirstOpenConfiguration : BaseRemoteConfiguration() {

    /**
     * Defaults to true and is read only through enableSplitIdSplashInter.
     */
    object SplashInterChangeKey : RemoteKeys.BooleanKey("splash_inter_change", true)
    /**
     * The five ad-id keys default to an empty string, and each inter...Id getter below treats
     * empty as "use the template id at a fixed index".
     */
    object SplashInterHighOIdKey : RemoteKeys.StringKey("splash_inter_high_o_id", "")
    object SplashInterOIdKey : RemoteKeys.StringKey("splash_inter_o_id", "")
    object SplashInterHigh1NIdKey : RemoteKeys.StringKey("splash_inter_high1_n_id", "")
    object SplashInterHighNIdKey : RemoteKeys.StringKey("splash_inter_high_n_id", "")
    object SplashInterNIdKey : RemoteKeys.StringKey("splash_inter_n_id", "")
    /**
     * The enum keys store the enum's remoteValue string, and the matching layout getter turns it
     * back into an entry, using LAYOUT_1 for blank or unknown text.
     */
    object LayoutNativeAdsLanguage1Key : RemoteKeys.StringEnumKey<RemoteValue.LayoutNative>(
        "layout_native_ads_language_1",
        RemoteValue.LayoutNative.LAYOUT_1
    )

    object ShowLfo1NativeKey : RemoteKeys.BooleanKey("show_201_lfo1_n_native", true)

    object ShowLfo1NativeHighKey : RemoteKeys.BooleanKey("show_201_lfo1_n_native_high", true)

    object ShowLfo1NativeHigh1Key : RemoteKeys.BooleanKey("show_201_lfo1_n_native_high1", true)

    object ShowLfo1NativeHigh2Key : RemoteKeys.BooleanKey("show_201_lfo1_n_native_high2", true)

    object EnableLanguageDupKey : RemoteKeys.BooleanKey("enable_language_dup", true)

    object LayoutNativeAdsLanguage2Key : RemoteKeys.StringEnumKey<RemoteValue.LayoutNative>(
        "layout_native_ads_language_2",
        RemoteValue.LayoutNative.LAYOUT_1
    )

    object ShowLfo2NativeKey : RemoteKeys.BooleanKey("show_202_lfo2_n_native", true)

    object ShowLfo2NativeHighKey : RemoteKeys.BooleanKey("show_202_lfo2_n_native_high", true)

    object ShowLfo2NativeHigh1Key : RemoteKeys.BooleanKey("show_202_lfo2_n_native_high1", true)

    object ShowLfo2NativeHigh2Key : RemoteKeys.BooleanKey("show_202_lfo2_n_native_high2", true)

    /**
     * Holds a comma-separated list of language codes; the empty default makes listLanguageCode use
     * the template's language list.
     */
    object ListLanguageKey : RemoteKeys.StringKey("list_language", "")

    object LayoutNativeAdsOnb1Key : RemoteKeys.StringEnumKey<RemoteValue.LayoutNative>(
        "layout_native_ads_onb1",
        RemoteValue.LayoutNative.LAYOUT_1
    )

    object LayoutNativeAdsOnb2Key : RemoteKeys.StringEnumKey<RemoteValue.LayoutNative>(
        "layout_native_ads_onb2",
        RemoteValue.LayoutNative.LAYOUT_1
    )

    object LayoutNativeAdsOnb4Key : RemoteKeys.StringEnumKey<RemoteValue.LayoutNative>(
        "layout_native_ads_onb4",
        RemoteValue.LayoutNative.LAYOUT_1
    )

    object ShowOnb3NativeKey : RemoteKeys.BooleanKey("show_303_onb3_n_native", true)

    object ShowOnb1NativeHigh1Key : RemoteKeys.BooleanKey("show_301_onb1_n_native_high1", true)

    object ShowOnb1NativeHigh2Key : RemoteKeys.BooleanKey("show_301_onb1_n_native_high2", true)

    object ShowOnb1NativeHighKey : RemoteKeys.BooleanKey("show_301_onb1_n_native_high", true)

    object ShowOnb2NativeHighKey : RemoteKeys.BooleanKey("show_302_onb2_n_native_high", true)

    object ShowOnb4NativeHighKey : RemoteKeys.BooleanKey("show_304_onb4_n_native_high", true)

    object ShowOnb3NativeHighKey : RemoteKeys.BooleanKey("show_303_onb3_n_native_high", true)

    object ShowOnb3NativeHigh1Key : RemoteKeys.BooleanKey("show_303_onb3_n_native_high1", true)

    object ShowOnb3NativeHigh2Key : RemoteKeys.BooleanKey("show_303_onb3_n_native_high2", true)

    object ShowOnb1NativeKey : RemoteKeys.BooleanKey("show_301_onb1_n_native", true)

    object ShowOnb2NativeKey : RemoteKeys.BooleanKey("show_302_onb2_n_native", true)

    object ShowOnb4NativeKey : RemoteKeys.BooleanKey("show_304_onb4_n_native", true)

    /**
     * The only boolean key here whose default is false rather than true.
     */
    object PassLfoCriteriaKey : RemoteKeys.BooleanKey("pass_lfo_criteria", false)

    object LayoutNativeAdsQuestion1Key : RemoteKeys.StringEnumKey<RemoteValue.LayoutNative>(
        "layout_native_ads_question_1",
        RemoteValue.LayoutNative.LAYOUT_1
    )

    object LayoutNativeAdsQuestion2Key : RemoteKeys.StringEnumKey<RemoteValue.LayoutNative>(
        "layout_native_ads_question_2",
        RemoteValue.LayoutNative.LAYOUT_1
    )

    object ShowQuestionScreenKey : RemoteKeys.BooleanKey("show_question_screen", true)

    object ShowQes1NativeHighKey : RemoteKeys.BooleanKey("show_205_qes1_n_native_high", true)

    object ShowQes2NativeHighKey : RemoteKeys.BooleanKey("show_206_qes2_n_native_high", true)

    object ShowQes1NativeKey : RemoteKeys.BooleanKey("show_205_qes1_n_native", true)

    object ShowQes2NativeKey : RemoteKeys.BooleanKey("show_206_qes2_n_native", true)

    object ShowSplashABannerKey : RemoteKeys.BooleanKey("show_101_spl_a_banner", true)

    object ShowSplashABannerHighKey : RemoteKeys.BooleanKey("show_101_spl_a_banner_high", true)

    object ShowSplashAInterKey : RemoteKeys.BooleanKey("show_102_spl_a_inter", true)

    object ShowSplashAInterHighKey : RemoteKeys.BooleanKey("show_102_spl_a_inter_high", true)

    object ShowSplashNInterKey : RemoteKeys.BooleanKey("show_102_spl_n_inter", true)

    object ShowSplashNInterHighKey : RemoteKeys.BooleanKey("show_102_spl_n_inter_high", true)

    object ShowSplashNInterHigh1Key : RemoteKeys.BooleanKey("show_102_spl_n_inter_high1", true)

    object ShowSplashOInterKey : RemoteKeys.BooleanKey("show_102_spl_o_inter", true)

    object ShowSplashOInterHighKey : RemoteKeys.BooleanKey("show_102_spl_o_inter_high", true)

    /**
     * Getters of this form return get(key) for their key, so their type and fallback come from the
     * key object and the base class.
     */
    val splashBanner get() = get(ShowSplashABannerKey)

    val splashBannerHigh get() = get(ShowSplashABannerHighKey)

    val splashInter get() = get(ShowSplashAInterKey)

    val splashInterHighFloor get() = get(ShowSplashAInterHighKey)

    val splashInterNew get() = get(ShowSplashNInterKey)

    val splashInterNewHighFloor get() = get(ShowSplashNInterHighKey)

    val splashInterNewHighFloor1 get() = get(ShowSplashNInterHigh1Key)

    val splashInterOld get() = get(ShowSplashOInterKey)

    val splashInterOldHighFloor get() = get(ShowSplashOInterHighKey)

    /**
     * Each call rebuilds and returns the same private mutable list, so a list that a caller got
     * earlier is cleared and refilled by the next call.
     */
    val listLanguageCode: List<String>
        get() {
            // Removes all whitespace before checking, so " fr, en-US ,hi,de " becomes
            // "fr,en-US,hi,de".
            val listLang = get(ListLanguageKey).replace("\\s".toRegex(), "")
            // Clearing first keeps codes from a previous call from piling up in the shared list.
            languageCodes.clear()
            // The remote list is used only when it starts with the exact text "fr,en-US,hi". For
            // example "fr,en-US,hi,de" gives [fr, en-US, hi, de], while "en,fr" or an empty value
            // gives the template's codes in template order.
            val tmp = if (listLang.isEmpty() || !listLang.startsWith("fr,en-US,hi")) {
                VslTemplate3FirstOpenSDK.getConfigTemplate().languageConfig.listLanguage.map {
                    it.languageCode
                }
            } else {
                // split on "," keeps empty pieces, so "fr,en-US,hi," ends with an empty string in
                // the result.
                listLang.split(",").map {
                    it.trim()
                }
            }
            languageCodes.addAll(tmp)
            return languageCodes
        }

    /**
     * Backing storage for listLanguageCode, written only by that getter.
     */
    private val languageCodes = mutableListOf<String>()

    val lfo1NativeLanguage get() = get(ShowLfo1NativeKey)

    /**
     * Reads the raw string under the key's remoteKey instead of calling get. A null or blank value
     * becomes the default's remoteValue. Any exception while reading gives the default entry. A
     * string that matches no entry's remoteValue also gives the default, so this getter always
     * yields a LayoutNative.
     */
    val lfo1LayoutNativeAd
        get() = runCatching {
            // The stored value must be a String. A value stored as another type makes the read
            // throw, and runCatching turns that into the default.
            prefs.getString(
                LayoutNativeAdsLanguage1Key.remoteKey,
                LayoutNativeAdsLanguage1Key.defaultValue.remoteValue
            )?.ifBlank { null } ?: LayoutNativeAdsLanguage1Key.defaultValue.remoteValue
        }.fold(
            onFailure = { LayoutNativeAdsLanguage1Key.defaultValue },
            onSuccess = { value ->
                RemoteValue.LayoutNative.entries.firstOrNull { it.remoteValue == value }
                    ?: LayoutNativeAdsLanguage1Key.defaultValue
            }
        )

    val lfo1NativeLanguageHigh get() = get(ShowLfo1NativeHighKey)

    val lfo1NativeLanguageHigh1 get() = get(ShowLfo1NativeHigh1Key)

    val lfo1NativeLanguageHigh2 get() = get(ShowLfo1NativeHigh2Key)

    val lfo2Enable get() = get(EnableLanguageDupKey)

    /**
     * Same read-and-match steps as lfo1LayoutNativeAd, using LayoutNativeAdsLanguage2Key.
     */
    val lfo2LayoutNativeAd
        get() = runCatching {
            prefs.getString(
                LayoutNativeAdsLanguage2Key.remoteKey,
                LayoutNativeAdsLanguage2Key.defaultValue.remoteValue
            )?.ifBlank { null } ?: LayoutNativeAdsLanguage2Key.defaultValue.remoteValue
        }.fold(
            onFailure = { LayoutNativeAdsLanguage2Key.defaultValue },
            onSuccess = { value ->
                RemoteValue.LayoutNative.entries.firstOrNull { it.remoteValue == value }
                    ?: LayoutNativeAdsLanguage2Key.defaultValue
            }
        )

    val lfo2showNativeAllPrice get() = get(ShowLfo2NativeKey)

    val lfo2showNativeHigh get() = get(ShowLfo2NativeHighKey)

    val lfo2showNativeHigh1 get() = get(ShowLfo2NativeHigh1Key)

    val lfo2showNativeHigh2 get() = get(ShowLfo2NativeHigh2Key)

    /**
     * Same read-and-match steps as lfo1LayoutNativeAd, using LayoutNativeAdsOnb1Key.
     */
    val ob1LayoutNativeAd
        get() = runCatching {
            prefs.getString(
                LayoutNativeAdsOnb1Key.remoteKey,
                LayoutNativeAdsOnb1Key.defaultValue.remoteValue
            )?.ifBlank { null } ?: LayoutNativeAdsOnb1Key.defaultValue.remoteValue
        }.fold(
            onFailure = { LayoutNativeAdsOnb1Key.defaultValue },
            onSuccess = { value ->
                RemoteValue.LayoutNative.entries.firstOrNull { it.remoteValue == value }
                    ?: LayoutNativeAdsOnb1Key.defaultValue
            }
        )

    /**
     * Same read-and-match steps as lfo1LayoutNativeAd, using LayoutNativeAdsOnb2Key.
     */
    val ob2LayoutNativeAd
        get() = runCatching {
            prefs.getString(
                LayoutNativeAdsOnb2Key.remoteKey,
                LayoutNativeAdsOnb2Key.defaultValue.remoteValue
            )?.ifBlank { null } ?: LayoutNativeAdsOnb2Key.defaultValue.remoteValue
        }.fold(
            onFailure = { LayoutNativeAdsOnb2Key.defaultValue },
            onSuccess = { value ->
                RemoteValue.LayoutNative.entries.firstOrNull { it.remoteValue == value }
                    ?: LayoutNativeAdsOnb2Key.defaultValue
            }
        )

    /**
     * Same read-and-match steps as lfo1LayoutNativeAd, using LayoutNativeAdsOnb4Key.
     */
    val ob4LayoutNativeAd
        get() = runCatching {
            prefs.getString(
                LayoutNativeAdsOnb4Key.remoteKey,
                LayoutNativeAdsOnb4Key.defaultValue.remoteValue
            )?.ifBlank { null } ?: LayoutNativeAdsOnb4Key.defaultValue.remoteValue
        }.fold(
            onFailure = { LayoutNativeAdsOnb4Key.defaultValue },
            onSuccess = { value ->
                RemoteValue.LayoutNative.entries.firstOrNull { it.remoteValue == value }
                    ?: LayoutNativeAdsOnb4Key.defaultValue
            }
        )

    /**
     * Reads ShowOnb3NativeKey, so the name's "FullScr" refers to the onb3 screen keys. The three
     * obShowNativeHighOBFullScr getters below read the onb3 high keys in the same way.
     */
    val obShowNativeAllPriceOBFullScr get() = get(ShowOnb3NativeKey)

    val obShowNativeHigh1OB1 get() = get(ShowOnb1NativeHigh1Key)

    val obShowNativeHigh2OB1 get() = get(ShowOnb1NativeHigh2Key)

    val obShowNativeHighOB1 get() = get(ShowOnb1NativeHighKey)

    val obShowNativeHighOB2 get() = get(ShowOnb2NativeHighKey)

    val obShowNativeHighOB4 get() = get(ShowOnb4NativeHighKey)

    val obShowNativeHighOBFullScr get() = get(ShowOnb3NativeHighKey)

    val obShowNativeHighOBFullScr1 get() = get(ShowOnb3NativeHigh1Key)

    val obShowNativeHighOBFullScr2 get() = get(ShowOnb3NativeHigh2Key)

    val obShowNativeOb1 get() = get(ShowOnb1NativeKey)

    val obShowNativeOb2 get() = get(ShowOnb2NativeKey)

    val obShowNativeOb4 get() = get(ShowOnb4NativeKey)

    val passLFOCriteria get() = get(PassLfoCriteriaKey)

    /**
     * Same read-and-match steps as lfo1LayoutNativeAd, using LayoutNativeAdsQuestion1Key.
     */
    val question1LayoutNativeAd
        get() = runCatching {
            prefs.getString(
                LayoutNativeAdsQuestion1Key.remoteKey,
                LayoutNativeAdsQuestion1Key.defaultValue.remoteValue
            )?.ifBlank { null } ?: LayoutNativeAdsQuestion1Key.defaultValue.remoteValue
        }.fold(
            onFailure = { LayoutNativeAdsQuestion1Key.defaultValue },
            onSuccess = { value ->
                RemoteValue.LayoutNative.entries.firstOrNull { it.remoteValue == value }
                    ?: LayoutNativeAdsQuestion1Key.defaultValue
            }
        )

    /**
     * Same read-and-match steps as lfo1LayoutNativeAd, using LayoutNativeAdsQuestion2Key.
     */
    val question2LayoutNativeAd
        get() = runCatching {
            prefs.getString(
                LayoutNativeAdsQuestion2Key.remoteKey,
                LayoutNativeAdsQuestion2Key.defaultValue.remoteValue
            )?.ifBlank { null } ?: LayoutNativeAdsQuestion2Key.defaultValue.remoteValue
        }.fold(
            onFailure = { LayoutNativeAdsQuestion2Key.defaultValue },
            onSuccess = { value ->
                RemoteValue.LayoutNative.entries.firstOrNull { it.remoteValue == value }
                    ?: LayoutNativeAdsQuestion2Key.defaultValue
            }
        )

    val questionShowNativeHighQuestion1
        get() = get(ShowQes1NativeHighKey)

    val questionShowNativeHighQuestion2
        get() = get(ShowQes2NativeHighKey)

    val questionShowNativeQuestion1
        get() = get(ShowQes1NativeKey)

    val questionShowNativeQuestion2
        get() = get(ShowQes2NativeKey)

    val showQuestionFlow get() = get(ShowQuestionScreenKey)

    /**
     * Name of the local preferences store. Changing it points every getter at a different store,
     * and values saved under the old name are no longer read.
     */
    override val prefsName: String
        get() = "vsl_template3_remote_first_open"

    /**
     * Copies the remote values into local storage one key at a time. A key added to this object
     * but left out of this list keeps its local or default value and never picks up the remote
     * one.
     */
    override fun sync(remoteConfig: FirebaseRemoteConfig) {
        saveToLocal(remoteConfig, ShowSplashABannerKey)
        saveToLocal(remoteConfig, ShowSplashABannerHighKey)
        saveToLocal(remoteConfig, ShowSplashAInterKey)
        saveToLocal(remoteConfig, ShowSplashAInterHighKey)
        saveToLocal(remoteConfig, ShowSplashNInterHighKey)
        saveToLocal(remoteConfig, ShowSplashNInterHigh1Key)
        saveToLocal(remoteConfig, ShowSplashNInterKey)
        saveToLocal(remoteConfig, ShowSplashOInterHighKey)
        saveToLocal(remoteConfig, ShowSplashOInterKey)
        // The list is stored as the raw remote string, and whitespace stripping and the prefix
        // check happen later, in listLanguageCode.
        saveToLocal(remoteConfig, ListLanguageKey)
        saveToLocal(remoteConfig, ShowLfo1NativeKey)
        saveToLocal(remoteConfig, ShowLfo1NativeHighKey)
        saveToLocal(remoteConfig, ShowLfo1NativeHigh1Key)
        saveToLocal(remoteConfig, ShowLfo1NativeHigh2Key)
        saveToLocal(remoteConfig, LayoutNativeAdsLanguage1Key)
        saveToLocal(remoteConfig, EnableLanguageDupKey)
        saveToLocal(remoteConfig, ShowLfo2NativeHighKey)
        saveToLocal(remoteConfig, ShowLfo2NativeHigh1Key)
        saveToLocal(remoteConfig, ShowLfo2NativeHigh2Key)
        saveToLocal(remoteConfig, ShowLfo2NativeKey)
        saveToLocal(remoteConfig, LayoutNativeAdsLanguage2Key)
        saveToLocal(remoteConfig, ShowOnb1NativeKey)
        saveToLocal(remoteConfig, ShowOnb1NativeHighKey)
        saveToLocal(remoteConfig, ShowOnb1NativeHigh1Key)
        saveToLocal(remoteConfig, ShowOnb1NativeHigh2Key)
        saveToLocal(remoteConfig, LayoutNativeAdsOnb1Key)
        saveToLocal(remoteConfig, ShowOnb2NativeKey)
        saveToLocal(remoteConfig, ShowOnb2NativeHighKey)
        saveToLocal(remoteConfig, LayoutNativeAdsOnb2Key)
        saveToLocal(remoteConfig, ShowOnb3NativeHighKey)
        saveToLocal(remoteConfig, ShowOnb3NativeHigh1Key)
        saveToLocal(remoteConfig, ShowOnb3NativeHigh2Key)
        saveToLocal(remoteConfig, ShowOnb3NativeKey)
        saveToLocal(remoteConfig, ShowOnb4NativeKey)
        saveToLocal(remoteConfig, ShowOnb4NativeHighKey)
        saveToLocal(remoteConfig, LayoutNativeAdsOnb4Key)
        saveToLocal(remoteConfig, PassLfoCriteriaKey)
        saveToLocal(remoteConfig, ShowQuestionScreenKey)
        saveToLocal(remoteConfig, ShowQes1NativeKey)
        saveToLocal(remoteConfig, ShowQes1NativeHighKey)
        saveToLocal(remoteConfig, LayoutNativeAdsQuestion1Key)
        saveToLocal(remoteConfig, ShowQes2NativeKey)
        saveToLocal(remoteConfig, ShowQes2NativeHighKey)
        saveToLocal(remoteConfig, LayoutNativeAdsQuestion2Key)
        // The split flag and the five splash interstitial ids are saved last. The inter...Id
        // getters depend on these saved strings being empty whenever no remote id is set.
        saveToLocal(remoteConfig, SplashInterChangeKey)
        saveToLocal(remoteConfig, SplashInterNIdKey)
        saveToLocal(remoteConfig, SplashInterHighNIdKey)
        saveToLocal(remoteConfig, SplashInterHigh1NIdKey)
        saveToLocal(remoteConfig, SplashInterOIdKey)
        saveToLocal(remoteConfig, SplashInterHighOIdKey)
    }

    /**
     * Boolean flag read from SplashInterChangeKey, default true.
     */
    val enableSplitIdSplashInter get() = get(SplashInterChangeKey)

    /**
     * Returns the remote id if it is non-empty. Otherwise the fallback depends on
     * splashInterNewHighFloor1: true picks template interstitialAd[2] and false picks
     * interstitialAd[1]. The return inside ifEmpty leaves the getter directly, because ifEmpty is
     * inline.
     */
    val interSplashTutorialId: String get() :String {
        val rs = get(SplashInterNIdKey)
        return rs.ifEmpty {
            // The fallback index is chosen on each read, so a change in ShowSplashNInterHigh1Key
            // after a new sync changes which template id is returned.
            if (splashInterNewHighFloor1) {
                return VslTemplate3FirstOpenSDK.getConfigTemplate().splashConfig.interstitialAd[2]
            } else {
                return VslTemplate3FirstOpenSDK.getConfigTemplate().splashConfig.interstitialAd[1]
            }
        }
    }

    /**
     * An empty remote value falls back to template interstitialAd[0].
     */
    val interSplashTutorialHighId: String get() :String {
        val rs = get(SplashInterHighNIdKey)
        return rs.ifEmpty {
            return VslTemplate3FirstOpenSDK.getConfigTemplate().splashConfig.interstitialAd[0]
        }
    }

    /**
     * An empty remote value falls back to template interstitialAd[1], the same entry
     * interSplashTutorialId uses when splashInterNewHighFloor1 is false.
     */
    val interSplashTutorialHigh1Id: String get() :String {
        val rs = get(SplashInterHigh1NIdKey)
        return rs.ifEmpty {
            return VslTemplate3FirstOpenSDK.getConfigTemplate().splashConfig.interstitialAd[1]
        }
    }

    /**
     * An empty remote value falls back to template interstitialAd[4]. The template list therefore
     * needs at least five entries for every fallback in this object to index it.
     */
    val interSplashNonTutorialId: String get() :String {
        val rs = get(SplashInterOIdKey)
        return rs.ifEmpty {
            return VslTemplate3FirstOpenSDK.getConfigTemplate().splashConfig.interstitialAd[4]
        }
    }

    /**
     * An empty remote value falls back to template interstitialAd[3].
     */
    val interSplashNonTutorialHighId: String get() :String {
        val rs = get(SplashInterHighOIdKey)
        return rs.ifEmpty {
            return VslTemplate3FirstOpenSDK.getConfigTemplate().splashConfig.interstitialAd[3]
        }
    }
}

/**
 * Top-level shorthand that returns the same singleton object, so reads through it and through the
 * object name share one state.
 */
val vslTemplate3RemoteConfig: VslTemplate3RemoteFirstOpenConfiguration
    get() = VslTemplate3RemoteFirstOpenConfiguration

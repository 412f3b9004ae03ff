/*
 * Keeps the first-open ad switches, native ad layout choices and splash interstitial ad unit ids
 * as typed keys. Each key pairs a remote config name with a default, and read-only properties
 * expose them. sync passes the fetched FirebaseRemoteConfig and each listed key to saveToLocal,
 * and the getters then read stored values back by key. Boolean and string keys go through the base
 * get, while layout properties read the prefs string directly and map it to a LayoutNative entry.
 * Splash id properties fall back to positions in the SDK's configTemplate splash interstitial list
 * when the stored id is empty.
 */
package com.elrino.firstopen.vsltemplate2.data.remoteconfig

import com.elrino.firstopen.core.data.remoteconfig.BaseRemoteConfiguration
import com.elrino.firstopen.core.data.remoteconfig.RemoteKeys
import com.elrino.firstopen.core.data.remoteconfig.RemoteValue.LayoutNative
import com.elrino.firstopen.vsltemplate2.VslTemplate2FirstOpenSDK
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * A single shared instance; the top-level vslTemplate2RemoteConfig property returns this same
 * object.
 */
object VslTemplate2RemoteFirstOpenConfiguration : BaseRemoteConfiguration() {
    /**
     * Store name required by BaseRemoteConfiguration; the getter is computed on each read but
     * always yields the same string.
     */
    override val prefsName: String
        get() = "vsl_template2_remote_first_open"

    /**
     * Splash switches: the first constructor argument is the remote config name and the second is
     * the default, which is true for each of these keys.
     */
    object Show101SplABannerKey : RemoteKeys.BooleanKey("show_101_spl_a_banner", true)
    object Show101SplABannerHighKey : RemoteKeys.BooleanKey("show_101_spl_a_banner_high", true)
    object Show102SplAInterKey : RemoteKeys.BooleanKey("show_102_spl_a_inter", true)
    object Show102SplAInterHighKey : RemoteKeys.BooleanKey("show_102_spl_a_inter_high", true)
    object Show102SplNInterKey : RemoteKeys.BooleanKey("show_102_spl_n_inter", true)
    object Show102SplNInterHighKey : RemoteKeys.BooleanKey("show_102_spl_n_inter_high", true)
    object Show102SplNInterHigh1Key : RemoteKeys.BooleanKey("show_102_spl_n_inter_high1", true)
    object Show102SplOInterKey : RemoteKeys.BooleanKey("show_102_spl_o_inter", true)
    object Show102SplOInterHighKey : RemoteKeys.BooleanKey("show_102_spl_o_inter_high", true)

    /**
     * Each splash property below reads one key through the base get; splashInterNewHighFloor1 is
     * also consulted by interSplashTutorialId to choose its fallback id.
     */
    val splashBanner : Boolean
        get() = get(Show101SplABannerKey)

    val splashBannerHigh : Boolean
        get() = get(Show101SplABannerHighKey)

    val splashInter : Boolean
        get() = get(Show102SplAInterKey)
    val splashInterHighFloor : Boolean
        get() = get(Show102SplAInterHighKey)

    val splashInterNew : Boolean
        get() = get(Show102SplNInterKey)

    val splashInterNewHighFloor : Boolean
        get() = get(Show102SplNInterHighKey)

    val splashInterNewHighFloor1 : Boolean
        get() = get(Show102SplNInterHigh1Key)

    val splashInterOld : Boolean
        get() = get(Show102SplOInterKey)

    val splashInterOldHighFloor : Boolean
        get() = get(Show102SplOInterHighKey)
    /**
     * Layout key for lfo1LayoutNativeAd; LAYOUT_1 is what that getter returns for a missing, blank
     * or unrecognised stored value.
     */
    object LayoutNativeAdsLanguage1Key : RemoteKeys.StringEnumKey<LayoutNative>(
        "layout_native_ads_language_1",
        LayoutNative.LAYOUT_1
    )

    object Show201Lfo1NNativeKey : RemoteKeys.BooleanKey("show_201_lfo1_n_native", true)
    object Show201Lfo1NNativeHighKey : RemoteKeys.BooleanKey("show_201_lfo1_n_native_high", true)

    /**
     * Read through lfo2Enable; the remote name and the property name differ, so search for both
     * when changing it.
     */
    object EnableLanguageDupKey : RemoteKeys.BooleanKey("enable_language_dup", true)

    val lfo2Enable : Boolean
        get() = get(EnableLanguageDupKey)

    /**
     * Layout key for lfo2LayoutNativeAd, resolved by the same rules as the language 1 key.
     */
    object LayoutNativeAdsLanguage2Key : RemoteKeys.StringEnumKey<LayoutNative>(
        "layout_native_ads_language_2",
        LayoutNative.LAYOUT_1
    )

    object Show202Lfo2NNativeKey : RemoteKeys.BooleanKey("show_202_lfo2_n_native", true)

    object Show202Lfo2NNativeHighKey : RemoteKeys.BooleanKey("show_202_lfo2_n_native_high", true)

    object Show202Lfo2NNativeHigh1Key : RemoteKeys.BooleanKey("show_202_lfo2_n_native_high1", true)

    object Show202Lfo2NNativeHigh2Key : RemoteKeys.BooleanKey("show_202_lfo2_n_native_high2", true)

    /**
     * Layout keys for ob1LayoutNativeAd, ob2LayoutNativeAd and ob4LayoutNativeAd, each defaulting
     * to LAYOUT_1.
     */
    object LayoutNativeAdsOnb1Key : RemoteKeys.StringEnumKey<LayoutNative>("layout_native_ads_onb1", LayoutNative.LAYOUT_1)

    object LayoutNativeAdsOnb2Key : RemoteKeys.StringEnumKey<LayoutNative>("layout_native_ads_onb2", LayoutNative.LAYOUT_1)

    object LayoutNativeAdsOnb4Key : RemoteKeys.StringEnumKey<LayoutNative>("layout_native_ads_onb4", LayoutNative.LAYOUT_1)

    /**
     * Read by obShowNativeAllPriceOBFullScr; its high-floor siblings are declared further down
     * with the other onb keys.
     */
    object Show303Onb3NNativeKey : RemoteKeys.BooleanKey("show_303_onb3_n_native", true)

    /**
     * Reads the stored string under the key's remote name and treats null or blank as the
     * default's remoteValue. It then picks the LayoutNative entry whose remoteValue matches. For
     * example, a stored "  " and a stored value that matches no entry both yield LAYOUT_1. Any
     * exception thrown by the read or the lookup is caught by runCatching or mapCatching, and
     * getOrDefault turns it into the default as well.
     */
    val ob1LayoutNativeAd: LayoutNative
        get() {
            val key = LayoutNativeAdsOnb1Key
            val temp = runCatching {
                val remoteKeyString = prefs.getString(key.remoteKey, key.defaultValue.remoteValue)
                // Blank counts as unset, so an empty or whitespace-only remote value cannot select
                // a layout.
                val realString = remoteKeyString?.takeIf(String::isNotBlank)
                realString ?: key.defaultValue.remoteValue
            }.mapCatching { obType ->
                LayoutNative.entries.firstOrNull { entry ->
                    entry.remoteValue == obType
                } ?: key.defaultValue
            }.getOrDefault(key.defaultValue)
            return temp
        }

    /**
     * Same resolution as ob1LayoutNativeAd, applied to LayoutNativeAdsOnb2Key.
     */
    val ob2LayoutNativeAd: LayoutNative
        get() {
            val key = LayoutNativeAdsOnb2Key
            val temp =  runCatching {
                val remoteKeyString = prefs.getString(key.remoteKey, key.defaultValue.remoteValue)
                val realString = remoteKeyString?.takeIf(String::isNotBlank)
                realString ?: key.defaultValue.remoteValue
            }.mapCatching { obType ->
                LayoutNative.entries.firstOrNull { entry ->
                    entry.remoteValue == obType
                } ?: key.defaultValue
            }.getOrDefault(key.defaultValue)
            return temp
        }

    /**
     * Same resolution as ob1LayoutNativeAd, applied to LayoutNativeAdsOnb4Key.
     */
    val ob4LayoutNativeAd: LayoutNative
        get() {
            val key = LayoutNativeAdsOnb4Key
            val temp = runCatching {
                val remoteKeyString = prefs.getString(key.remoteKey, key.defaultValue.remoteValue)
                val realString = remoteKeyString?.takeIf(String::isNotBlank)
                realString ?: key.defaultValue.remoteValue
            }.mapCatching { obType ->
                LayoutNative.entries.firstOrNull { entry ->
                    entry.remoteValue == obType
                } ?: key.defaultValue
            }.getOrDefault(key.defaultValue)
            return temp
        }

    /**
     * Same resolution as ob1LayoutNativeAd, applied to LayoutNativeAdsLanguage1Key.
     */
    val lfo1LayoutNativeAd: LayoutNative
        get() {
            val key = LayoutNativeAdsLanguage1Key
            val temp = runCatching {
                val remoteKeyString = prefs.getString(key.remoteKey, key.defaultValue.remoteValue)
                val realString = remoteKeyString?.takeIf(String::isNotBlank)
                realString ?: key.defaultValue.remoteValue
            }.mapCatching { lfoType ->
                LayoutNative.entries.firstOrNull { entry ->
                    entry.remoteValue == lfoType
                } ?: key.defaultValue
            }.getOrDefault(key.defaultValue)
            return temp
        }

    /**
     * Same resolution as ob1LayoutNativeAd, applied to LayoutNativeAdsLanguage2Key.
     */
    val lfo2LayoutNativeAd: LayoutNative
        get() {
            val key = LayoutNativeAdsLanguage2Key
            val temp = runCatching {
                val remoteKeyString = prefs.getString(key.remoteKey, key.defaultValue.remoteValue)
                val realString = remoteKeyString?.takeIf(String::isNotBlank)
                realString ?: key.defaultValue.remoteValue
            }.mapCatching { lfoType ->
                LayoutNative.entries.firstOrNull { entry ->
                    entry.remoteValue == lfoType
                } ?: key.defaultValue
            }.getOrDefault(key.defaultValue)
            return temp
        }

    /**
     * The Boolean getters below each read one key through the base get. Property names do not
     * follow key names; for example, lfo2showNativeAllPrice reads Show202Lfo2NNativeKey.
     */
    val lfo1NativeLanguage : Boolean
        get() = get(Show201Lfo1NNativeKey)

    val lfo1NativeLanguageHigh : Boolean
        get() = get(Show201Lfo1NNativeHighKey)

    val lfo2showNativeHigh : Boolean
        get() = get(Show202Lfo2NNativeHighKey)

    val lfo2showNativeHigh1 : Boolean
        get() = get(Show202Lfo2NNativeHigh1Key)

    val lfo2showNativeHigh2 : Boolean
        get() = get(Show202Lfo2NNativeHigh2Key)

    val lfo2showNativeAllPrice : Boolean
        get() = get(Show202Lfo2NNativeKey)

    /**
     * These obShowNative getters read keys declared after them. That compiles because nested
     * objects can be referenced before their declaration in the body.
     */
    val obShowNativeHighOB1 : Boolean
        get() = get(Show301Onb1NNativeHighKey)

    val obShowNativeHighOB2 : Boolean
        get() = get(Show302Onb2NNativeHighKey)

    val obShowNativeHighOB4 : Boolean
        get() = get(Show304Onb4NNativeHighKey)

    val obShowNativeHighOBFullScr : Boolean
        get() = get(Show303Onb3NNativeHighKey)

    val obShowNativeHighOBFullScr1 : Boolean
        get() = get(Show303Onb3NNativeHigh1Key)

    val obShowNativeHighOBFullScr2 : Boolean
        get() = get(Show303Onb3NNativeHigh2Key)

    val obShowNativeOb1 : Boolean
        get() = get(Show301Onb1NNativeKey)

    val obShowNativeOb2 : Boolean
        get() = get(Show302Onb2NNativeKey)

    val obShowNativeOb4 : Boolean
        get() = get(Show304Onb4NNativeKey)

    val obShowNativeAllPriceOBFullScr : Boolean
        get() = get(Show303Onb3NNativeKey)

    /**
     * Keys for the obShowNative getters above, each with true as its default.
     */
    object Show303Onb3NNativeHighKey : RemoteKeys.BooleanKey("show_303_onb3_n_native_high", true)

    object Show303Onb3NNativeHigh1Key : RemoteKeys.BooleanKey("show_303_onb3_n_native_high1", true)

    object Show303Onb3NNativeHigh2Key : RemoteKeys.BooleanKey("show_303_onb3_n_native_high2", true)

    object Show301Onb1NNativeKey : RemoteKeys.BooleanKey("show_301_onb1_n_native", true)

    object Show301Onb1NNativeHighKey : RemoteKeys.BooleanKey("show_301_onb1_n_native_high", true)

    object Show302Onb2NNativeKey : RemoteKeys.BooleanKey("show_302_onb2_n_native", true)

    object Show302Onb2NNativeHighKey : RemoteKeys.BooleanKey("show_302_onb2_n_native_high", true)

    object Show304Onb4NNativeKey : RemoteKeys.BooleanKey("show_304_onb4_n_native", true)

    object Show304Onb4NNativeHighKey : RemoteKeys.BooleanKey("show_304_onb4_n_native_high", true)

    /**
     * The only Boolean key in this object with false as its default; it is read through
     * passLFOCriteria.
     */
    object PassLfoCriteriaKey : RemoteKeys.BooleanKey("pass_lfo_criteria", false)

    /**
     * Layout keys for question1LayoutNativeAd and question2LayoutNativeAd, defaulting to LAYOUT_1.
     */
    object LayoutNativeAdsQuestion1Key : RemoteKeys.StringEnumKey<LayoutNative>("layout_native_ads_question_1", LayoutNative.LAYOUT_1)

    object LayoutNativeAdsQuestion2Key : RemoteKeys.StringEnumKey<LayoutNative>("layout_native_ads_question_2", LayoutNative.LAYOUT_1)

    /**
     * Read through showQuestionFlow.
     */
    object ShowQuestionScreenKey : RemoteKeys.BooleanKey("show_question_screen", true)

    object Show205Qes1NNativeHighKey : RemoteKeys.BooleanKey("show_205_qes1_n_native_high", true)

    object Show206Qes2NNativeHighKey : RemoteKeys.BooleanKey("show_206_qes2_n_native_high", true)

    object Show205Qes1NNativeKey : RemoteKeys.BooleanKey("show_205_qes1_n_native", true)

    object Show206Qes2NNativeKey : RemoteKeys.BooleanKey("show_206_qes2_n_native", true)

    val passLFOCriteria : Boolean
        get() = get(PassLfoCriteriaKey)

    /**
     * Same resolution as ob1LayoutNativeAd for LayoutNativeAdsQuestion1Key: null, blank or
     * unmatched stored text and any thrown exception all give LAYOUT_1.
     */
    val question1LayoutNativeAd: LayoutNative
        get() {
            val key = LayoutNativeAdsQuestion1Key
            val temp =  runCatching {
                val remoteKeyString = prefs.getString(key.remoteKey, key.defaultValue.remoteValue)
                val realString = remoteKeyString?.takeIf(String::isNotBlank)
                realString ?: key.defaultValue.remoteValue
            }.mapCatching { yourPlanType ->
                LayoutNative.entries.firstOrNull { entry ->
                    entry.remoteValue == yourPlanType
                } ?: key.defaultValue
            }.getOrDefault(key.defaultValue)
            return temp
        }

    /**
     * Same resolution as ob1LayoutNativeAd, applied to LayoutNativeAdsQuestion2Key.
     */
    val question2LayoutNativeAd: LayoutNative
        get() {
            val key = LayoutNativeAdsQuestion2Key
            val temp = runCatching {
                val remoteKeyString = prefs.getString(key.remoteKey, key.defaultValue.remoteValue)
                val realString = remoteKeyString?.takeIf(String::isNotBlank)
                realString ?: key.defaultValue.remoteValue
            }.mapCatching { obType ->
                LayoutNative.entries.firstOrNull { entry ->
                    entry.remoteValue == obType
                } ?: key.defaultValue
            }.getOrDefault(key.defaultValue)
            return temp
        }

    val questionShowNativeHighQuestion1 : Boolean
        get() = get(Show205Qes1NNativeHighKey)

    val questionShowNativeHighQuestion2 : Boolean
        get() = get(Show206Qes2NNativeHighKey)

    val questionShowNativeQuestion1 : Boolean
        get() = get(Show205Qes1NNativeKey)

    val questionShowNativeQuestion2 : Boolean
        get() = get(Show206Qes2NNativeKey)

    val showQuestionFlow : Boolean
        get() = get(ShowQuestionScreenKey)

    /**
     * Hands the fetched remote config to saveToLocal once per key, including the splash id keys
     * and SplashInterChangeKey declared below. This method copies only the keys listed here, so a
     * newly declared key needs its own line to be copied by it.
     */
    override fun sync(remoteConfig: FirebaseRemoteConfig) {
        saveToLocal(remoteConfig, Show101SplABannerKey)
        saveToLocal(remoteConfig, Show101SplABannerHighKey)
        saveToLocal(remoteConfig, Show102SplAInterKey)
        saveToLocal(remoteConfig, Show102SplAInterHighKey)
        saveToLocal(remoteConfig, Show102SplNInterHighKey)
        saveToLocal(remoteConfig, Show102SplNInterHigh1Key)
        saveToLocal(remoteConfig, Show102SplNInterKey)
        saveToLocal(remoteConfig, Show102SplOInterHighKey)
        saveToLocal(remoteConfig, Show102SplOInterKey)
        saveToLocal(remoteConfig, Show201Lfo1NNativeKey)
        saveToLocal(remoteConfig, Show201Lfo1NNativeHighKey)
        saveToLocal(remoteConfig, LayoutNativeAdsLanguage1Key)
        saveToLocal(remoteConfig, EnableLanguageDupKey)
        saveToLocal(remoteConfig, Show202Lfo2NNativeHighKey)
        saveToLocal(remoteConfig, Show202Lfo2NNativeHigh1Key)
        saveToLocal(remoteConfig, Show202Lfo2NNativeHigh2Key)
        saveToLocal(remoteConfig, Show202Lfo2NNativeKey)
        saveToLocal(remoteConfig, LayoutNativeAdsLanguage2Key)
        saveToLocal(remoteConfig, Show301Onb1NNativeKey)
        saveToLocal(remoteConfig, Show301Onb1NNativeHighKey)
        saveToLocal(remoteConfig, LayoutNativeAdsOnb1Key)
        saveToLocal(remoteConfig, Show302Onb2NNativeKey)
        saveToLocal(remoteConfig, Show302Onb2NNativeHighKey)
        saveToLocal(remoteConfig, LayoutNativeAdsOnb2Key)
        saveToLocal(remoteConfig, Show303Onb3NNativeHighKey)
        saveToLocal(remoteConfig, Show303Onb3NNativeHigh1Key)
        saveToLocal(remoteConfig, Show303Onb3NNativeHigh2Key)
        saveToLocal(remoteConfig, Show303Onb3NNativeKey)
        saveToLocal(remoteConfig, Show304Onb4NNativeKey)
        saveToLocal(remoteConfig, Show304Onb4NNativeHighKey)
        saveToLocal(remoteConfig, LayoutNativeAdsOnb4Key)
        saveToLocal(remoteConfig, PassLfoCriteriaKey)
        saveToLocal(remoteConfig, ShowQuestionScreenKey)
        saveToLocal(remoteConfig, Show205Qes1NNativeKey)
        saveToLocal(remoteConfig, Show205Qes1NNativeHighKey)
        saveToLocal(remoteConfig, LayoutNativeAdsQuestion1Key)
        saveToLocal(remoteConfig, Show206Qes2NNativeKey)
        saveToLocal(remoteConfig, Show206Qes2NNativeHighKey)
        saveToLocal(remoteConfig, LayoutNativeAdsQuestion2Key)
        // Splash id keys and the split switch; their objects and getters are declared after this
        // method.
        saveToLocal(remoteConfig, SplashInterChangeKey)
        saveToLocal(remoteConfig, SplashInterNIdKey)
        saveToLocal(remoteConfig, SplashInterHighNIdKey)
        saveToLocal(remoteConfig, SplashInterHigh1NIdKey)
        saveToLocal(remoteConfig, SplashInterOIdKey)
        saveToLocal(remoteConfig, SplashInterHighOIdKey)
    }

    /**
     * Returns the synced id, or interstitialAd[3] from the SDK's configTemplate splashConfig when
     * that id is the empty string, which is also the key's default. Unlike the layout getters, a
     * blank but non-empty id is returned unchanged, because ifEmpty only checks length. The
     * fallback index requires the list to hold at least four entries.
     */
    val interSplashNonTutorialHighId : String
        get() = get(SplashInterHighOIdKey).ifEmpty {
            VslTemplate2FirstOpenSDK.configTemplate.splashConfig.interstitialAd[3]
        }
    /**
     * Falls back to interstitialAd[4], so the list needs at least five entries whenever
     * splash_inter_o_id is empty.
     */
    val interSplashNonTutorialId : String
        get() = get(SplashInterOIdKey).ifEmpty {
            VslTemplate2FirstOpenSDK.configTemplate.splashConfig.interstitialAd[4]
        }

    /**
     * Falls back to index 1, the same entry interSplashTutorialId uses when
     * splashInterNewHighFloor1 is false.
     */
    val interSplashTutorialHigh1Id : String
        get() = get(SplashInterHigh1NIdKey).ifEmpty {
            VslTemplate2FirstOpenSDK.configTemplate.splashConfig.interstitialAd[1]
        }

    /**
     * Falls back to the first entry of the configTemplate splash interstitial list.
     */
    val interSplashTutorialHighId : String
        get() = get(SplashInterHighNIdKey).ifEmpty {
            VslTemplate2FirstOpenSDK.configTemplate.splashConfig.interstitialAd[0]
        }

    /**
     * The fallback depends on splashInterNewHighFloor1. With splash_inter_n_id empty and
     * show_102_spl_n_inter_high1 true, the id is interstitialAd[2]; with that flag false it is
     * interstitialAd[1]. Because ifEmpty evaluates its lambda lazily, the flag is read only when
     * the stored id is empty.
     */
    val interSplashTutorialId : String
        get() = get(SplashInterNIdKey).ifEmpty {
            if (splashInterNewHighFloor1) {
                VslTemplate2FirstOpenSDK.configTemplate.splashConfig.interstitialAd[2]
            } else {
                VslTemplate2FirstOpenSDK.configTemplate.splashConfig.interstitialAd[1]
            }
        }

    /**
     * The empty default makes the matching getter use its configTemplate fallback until a
     * non-empty id is synced.
     */
    object SplashInterNIdKey : RemoteKeys.StringKey("splash_inter_n_id" , "")
    object SplashInterHighNIdKey : RemoteKeys.StringKey("splash_inter_high_n_id", "")
    object SplashInterHigh1NIdKey : RemoteKeys.StringKey("splash_inter_high1_n_id", "")

    object SplashInterOIdKey : RemoteKeys.StringKey("splash_inter_o_id", "")

    object SplashInterHighOIdKey : RemoteKeys.StringKey("splash_inter_high_o_id", "")

    /**
     * Read through enableSplitIdSplashInter, with true as the default.
     */
    object SplashInterChangeKey : RemoteKeys.BooleanKey("splash_inter_change" , true)

    val enableSplitIdSplashInter : Boolean
        get() = get(SplashInterChangeKey)
}

/**
 * Top-level shortcut that returns the object itself, so callers can read these values without
 * naming the object type.
 */
val vslTemplate2RemoteConfig: VslTemplate2RemoteFirstOpenConfiguration
    get() = VslTemplate2RemoteFirstOpenConfiguration

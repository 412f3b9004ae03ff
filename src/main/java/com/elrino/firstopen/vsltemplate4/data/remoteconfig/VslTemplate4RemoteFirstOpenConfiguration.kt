/*
 * Holds the remote-configurable switches, native ad layouts, language list and splash interstitial
 * ad IDs for the vsl template4 first-open flow, in one singleton built on BaseRemoteConfiguration.
 * Each setting is a nested key object that pairs a parameter name with a default value. The public
 * properties read a key through the base class get or getEnum and add no logic of their own,
 * except for the language list and the interstitial IDs. sync takes a FirebaseRemoteConfig and
 * passes it, key by key, to saveToLocal. The language list and the interstitial IDs fall back to
 * VslTemplate4FirstOpenSDK.configTemplate when the value read is empty or does not match the
 * expected form.
 */
package com.elrino.firstopen.vsltemplate4.data.remoteconfig

import com.elrino.firstopen.core.data.remoteconfig.BaseRemoteConfiguration
import com.elrino.firstopen.core.data.remoteconfig.RemoteKeys
import com.elrino.firstopen.core.data.remoteconfig.RemoteValue
import com.elrino.firstopen.vsltemplate4.VslTemplate4FirstOpenSDK
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

object VslTemplate4RemoteFirstOpenConfiguration : BaseRemoteConfiguration() {
    override val prefsName: String
        get() = "vsl_template4_remote_first_open"

    /**
     * In each key the first argument is the parameter name and the second is the default. Every
     * Boolean key in this object defaults to true except PassLfoCriteriaKey.
     */
    object ShowSplashABannerKey : RemoteKeys.BooleanKey("show_101_spl_a_banner", true)
    object SplashBannerChangeKey : RemoteKeys.BooleanKey("splash_banner_change", true)
    object ShowSplashABannerHighKey : RemoteKeys.BooleanKey("show_101_spl_a_banner_high", true)

    object ShowSplashAInterKey : RemoteKeys.BooleanKey("show_102_spl_a_inter", true)
    object ShowSplashAInterHighKey : RemoteKeys.BooleanKey("show_102_spl_a_inter_high", true)

    object ShowSplashNInterKey : RemoteKeys.BooleanKey("show_102_spl_n_inter", true)
    object ShowSplashNInterHighKey : RemoteKeys.BooleanKey("show_102_spl_n_inter_high", true)
    object ShowSplashNInterHigh1Key : RemoteKeys.BooleanKey("show_102_spl_n_inter_high1", true)

    object ShowSplashOInterKey : RemoteKeys.BooleanKey("show_102_spl_o_inter", true)
    object ShowSplashOInterHighKey : RemoteKeys.BooleanKey("show_102_spl_o_inter_high", true)

    object ShowSplashNNativeKey : RemoteKeys.BooleanKey("show_105_spl_n_native", true)
    object ShowSplashNNativeHighKey : RemoteKeys.BooleanKey("show_105_spl_n_native_high", true)

    /**
     * All five layout keys in this object default to RemoteValue.LayoutNative.LAYOUT_1. They are
     * read with getEnum, not get.
     */
    object LayoutNativeAdsSplashKey :
        RemoteKeys.StringEnumKey<RemoteValue.LayoutNative>(
            "layout_native_ads_splash",
            RemoteValue.LayoutNative.LAYOUT_1
        )

    object ShowLfo1NativeKey : RemoteKeys.BooleanKey("show_201_lfo1_n_native", true)
    object ShowLfo1NativeHighKey : RemoteKeys.BooleanKey("show_201_lfo1_n_native_high", true)
    object ShowLfo1NativeHigh1Key : RemoteKeys.BooleanKey("show_201_lfo1_n_native_high1", true)
    object ShowLfo1NativeHigh2Key : RemoteKeys.BooleanKey("show_201_lfo1_n_native_high2", true)
    object LayoutNativeAdsLanguage1Key :
        RemoteKeys.StringEnumKey<RemoteValue.LayoutNative>(
            "layout_native_ads_language_1",
            RemoteValue.LayoutNative.LAYOUT_1
        )

    /**
     * This is the key that lfo2Enable reads.
     */
    object EnableLanguageDupKey : RemoteKeys.BooleanKey("enable_language_dup", true)
    /**
     * The default is empty, so listLanguageCode falls back to the template's language codes until
     * a value in the expected form is read.
     */
    object ListLanguageKey : RemoteKeys.StringKey("list_language", "")
    object ShowLfo2NativeKey : RemoteKeys.BooleanKey("show_202_lfo2_n_native", true)
    object ShowLfo2NativeHighKey :
        RemoteKeys.BooleanKey("show_202_lfo2_n_native_high", true)

    object ShowLfo2NativeHigh1Key :
        RemoteKeys.BooleanKey("show_202_lfo2_n_native_high1", true)

    object ShowLfo2NativeHigh2Key :
        RemoteKeys.BooleanKey("show_202_lfo2_n_native_high2", true)

    object LayoutNativeAdsLanguage2Key : RemoteKeys.StringEnumKey<RemoteValue.LayoutNative>(
        "layout_native_ads_language_2", RemoteValue.LayoutNative.LAYOUT_1
    )

    object ShowOnb1NativeKey : RemoteKeys.BooleanKey("show_301_onb1_n_native", true)
    object ShowOnb1NativeHigh1Key : RemoteKeys.BooleanKey("show_301_onb1_n_native_high1", true)
    object ShowOnb1NativeHigh2Key : RemoteKeys.BooleanKey("show_301_onb1_n_native_high2", true)
    object ShowOnb1NativeHighKey : RemoteKeys.BooleanKey("show_301_onb1_n_native_high", true)
    object LayoutNativeAdsOnb1Key :
        RemoteKeys.StringEnumKey<RemoteValue.LayoutNative>(
            "layout_native_ads_onb1",
            RemoteValue.LayoutNative.LAYOUT_1
        )

    object ShowOnb2NativeKey : RemoteKeys.BooleanKey("show_302_onb2_n_native", true)
    object ShowOnb2NativeHighKey : RemoteKeys.BooleanKey("show_302_onb2_n_native_high", true)
    object LayoutNativeAdsOnb2Key :
        RemoteKeys.StringEnumKey<RemoteValue.LayoutNative>(
            "layout_native_ads_onb2",
            RemoteValue.LayoutNative.LAYOUT_1
        )

    object ShowOnb3NativeKey : RemoteKeys.BooleanKey("show_303_onb3_n_native", true)
    object ShowOnb3NativeHighKey : RemoteKeys.BooleanKey("show_303_onb3_n_native_high", true)
    object ShowOnb3NativeHigh1Key :
        RemoteKeys.BooleanKey("show_303_onb3_n_native_high1", true)

    object ShowOnb3NativeHigh2Key :
        RemoteKeys.BooleanKey("show_303_onb3_n_native_high2", true)

    object ShowOnb4NativeKey : RemoteKeys.BooleanKey("show_304_onb4_n_native", true)
    object ShowOnb4NativeHighKey :
        RemoteKeys.BooleanKey("show_304_onb4_n_native_high", true)

    object LayoutNativeAdsOnb4Key :
        RemoteKeys.StringEnumKey<RemoteValue.LayoutNative>(
            "layout_native_ads_onb4",
            RemoteValue.LayoutNative.LAYOUT_1
        )

    /**
     * This is the only Boolean key here with a false default.
     */
    object PassLfoCriteriaKey : RemoteKeys.BooleanKey("pass_lfo_criteria", false)

    /**
     * Property names do not always match their keys. This one reads ShowLfo1NativeKey,
     * lfo2showNativeAllPrice reads ShowLfo2NativeKey, and obShowNativeAllPriceOBFullScr reads
     * ShowOnb3NativeKey. Check the key, not the property name, when changing one.
     */
    val lfo1NativeLanguage: Boolean
        get() = get(ShowLfo1NativeKey)

    val lfo2showNativeAllPrice: Boolean
        get() = get(ShowLfo2NativeKey)

    val lfo1NativeLanguageHigh: Boolean
        get() = get(ShowLfo1NativeHighKey)

    val lfo1NativeLanguageHigh1: Boolean
        get() = get(ShowLfo1NativeHigh1Key)

    val lfo1NativeLanguageHigh2: Boolean
        get() = get(ShowLfo1NativeHigh2Key)

    val splashBanner: Boolean
        get() = get(ShowSplashABannerKey)

    val splashBannerHigh: Boolean
        get() = get(ShowSplashABannerHighKey)

    val splashInter: Boolean
        get() = get(ShowSplashAInterKey)

    val splashInterHighFloor: Boolean
        get() = get(ShowSplashAInterHighKey)

    val splashInterNew: Boolean
        get() = get(ShowSplashNInterKey)

    val splashInterNewHighFloor: Boolean
        get() = get(ShowSplashNInterHighKey)

    val splashInterNewHighFloor1: Boolean
        get() = get(ShowSplashNInterHigh1Key)

    val splashInterOld: Boolean
        get() = get(ShowSplashOInterKey)

    val splashInterOldHighFloor: Boolean
        get() = get(ShowSplashOInterHighKey)

    val splashBannerChange: Boolean
        get() = get(SplashBannerChangeKey)

    val splashNative: Boolean
        get() = get(ShowSplashNNativeKey)

    val splashNativeHigh: Boolean
        get() = get(ShowSplashNNativeHighKey)

    val splashNativeLayout: RemoteValue.LayoutNative
        get() = getEnum(LayoutNativeAdsSplashKey)

    val listLanguageCode: List<String>
        get() {
            // The regex removes every whitespace character, including spaces inside the string, so
            // "fr, en-US, hi, de" becomes "fr,en-US,hi,de" before the prefix check.
            val langListString = get(ListLanguageKey).replace("\\s".toRegex(), "")
            // The getter clears and refills the same list, so every call returns one shared
            // instance. A list a caller got earlier changes contents the next time any caller
            // reads this property.
            listLanguageCodes.clear()
            // The remote list is used only when it starts with the expected prefix; otherwise the template's languages apply
            val list = if (langListString.isEmpty() || !langListString.startsWith("fr,en-US,hi")) {
                VslTemplate4FirstOpenSDK.configTemplate.languageConfig.listLanguage.map { it.languageCode }
            } else {
                // Example: "fr,en-US,hi,de" passes the prefix check and splits into [fr, en-US,
                // hi, de]. "en-US,fr" fails the check, so the result is the template's language
                // codes instead.
                langListString.split(",").map { it.trim() }
            }
            listLanguageCodes.addAll(list)
            return listLanguageCodes
        }

    /**
     * This is the buffer that listLanguageCode fills and returns. It is declared after the getter
     * but is initialized together with the object, before any caller can read the property.
     */
    private val listLanguageCodes = mutableListOf<String>()

    val lfo2Enable: Boolean
        get() = get(EnableLanguageDupKey)

    val lfo1LayoutNativeAd: RemoteValue.LayoutNative
        get() = getEnum(LayoutNativeAdsLanguage1Key)

    val lfo2showNativeHigh: Boolean
        get() = get(ShowLfo2NativeHighKey)

    val lfo2showNativeHigh1: Boolean
        get() = get(ShowLfo2NativeHigh1Key)

    val lfo2showNativeHigh2: Boolean
        get() = get(ShowLfo2NativeHigh2Key)

    val lfo2LayoutNativeAd: RemoteValue.LayoutNative
        get() = getEnum(LayoutNativeAdsLanguage2Key)

    val obShowNativeOb1: Boolean
        get() = get(ShowOnb1NativeKey)

    val obShowNativeHigh1OB1: Boolean
        get() = get(ShowOnb1NativeHigh1Key)

    val obShowNativeHigh2OB1: Boolean
        get() = get(ShowOnb1NativeHigh2Key)

    val obShowNativeHighOB1: Boolean
        get() = get(ShowOnb1NativeHighKey)

    val ob1LayoutNativeAd: RemoteValue.LayoutNative
        get() = getEnum(LayoutNativeAdsOnb1Key)

    val obShowNativeOb2: Boolean
        get() = get(ShowOnb2NativeKey)

    val obShowNativeHighOB2: Boolean
        get() = get(ShowOnb2NativeHighKey)

    val ob2LayoutNativeAd: RemoteValue.LayoutNative
        get() = getEnum(LayoutNativeAdsOnb2Key)

    val obShowNativeAllPriceOBFullScr: Boolean
        get() = get(ShowOnb3NativeKey)

    val obShowNativeHighOBFullScr: Boolean
        get() = get(ShowOnb3NativeHighKey)

    val obShowNativeHighOBFullScr1: Boolean
        get() = get(ShowOnb3NativeHigh1Key)

    val obShowNativeHighOBFullScr2: Boolean
        get() = get(ShowOnb3NativeHigh2Key)

    val obShowNativeOb4: Boolean
        get() = get(ShowOnb4NativeKey)

    val obShowNativeHighOB4: Boolean
        get() = get(ShowOnb4NativeHighKey)

    val ob4LayoutNativeAd: RemoteValue.LayoutNative
        get() = getEnum(LayoutNativeAdsOnb4Key)

    val passLFOCriteria: Boolean
        get() = get(PassLfoCriteriaKey)

    /**
     * Passes every key declared in this object to saveToLocal along with the given
     * FirebaseRemoteConfig. The calls are grouped by screen rather than in declaration order. A
     * newly declared key needs its own line here, because nothing else in this object passes keys
     * to saveToLocal.
     */
    override fun sync(remoteConfig: FirebaseRemoteConfig) {
        saveToLocal(remoteConfig, ShowSplashABannerKey)
        saveToLocal(remoteConfig, ShowSplashABannerHighKey)
        saveToLocal(remoteConfig, SplashBannerChangeKey)
        saveToLocal(remoteConfig, ShowSplashNNativeKey)
        saveToLocal(remoteConfig, ShowSplashNNativeHighKey)
        saveToLocal(remoteConfig, LayoutNativeAdsSplashKey)
        saveToLocal(remoteConfig, ShowSplashAInterKey)
        saveToLocal(remoteConfig, ShowSplashAInterHighKey)
        saveToLocal(remoteConfig, ShowSplashNInterHighKey)
        saveToLocal(remoteConfig, ShowSplashNInterHigh1Key)
        saveToLocal(remoteConfig, ShowSplashNInterKey)
        saveToLocal(remoteConfig, ShowSplashOInterHighKey)
        saveToLocal(remoteConfig, ShowSplashOInterKey)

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

        // The interstitial ID keys and their switch are declared below this method. Nested objects
        // are resolved by name, so their position in the file does not matter.
        saveToLocal(remoteConfig, SplashInterChangeKey)
        saveToLocal(remoteConfig, SplashInterNIdKey)
        saveToLocal(remoteConfig, SplashInterHighNIdKey)
        saveToLocal(remoteConfig, SplashInterHigh1NIdKey)
        saveToLocal(remoteConfig, SplashInterOIdKey)
        saveToLocal(remoteConfig, SplashInterHighOIdKey)
    }

    /**
     * An empty value, which is also each key's default, makes the matching ID getter below use an
     * entry from the template's interstitialAd list instead.
     */
    object SplashInterNIdKey : RemoteKeys.StringKey("splash_inter_n_id", "")
    object SplashInterHighNIdKey : RemoteKeys.StringKey("splash_inter_high_n_id", "")
    object SplashInterHigh1NIdKey : RemoteKeys.StringKey("splash_inter_high1_n_id", "")
    object SplashInterOIdKey : RemoteKeys.StringKey("splash_inter_o_id", "")
    object SplashInterHighOIdKey : RemoteKeys.StringKey("splash_inter_high_o_id", "")

    object SplashInterChangeKey : RemoteKeys.BooleanKey("splash_inter_change", true)

    /**
     * This reads SplashInterChangeKey, which defaults to true, as the switch for using split
     * splash interstitial IDs.
     */
    val enableSplitIdSplashInter: Boolean
        get() = get(SplashInterChangeKey)

    val interSplashTutorialId: String
        get() {
            // A non-empty ID read from SplashInterNIdKey always wins. Otherwise
            // splashInterNewHighFloor1 picks interstitialAd[2] when true and [1] when false. With
            // the default true flag and an empty ID, the result is interstitialAd[2].
            var interSplashTutorialId = get(SplashInterNIdKey)
            if (interSplashTutorialId.isEmpty()) {
                interSplashTutorialId = if (splashInterNewHighFloor1)
                    VslTemplate4FirstOpenSDK.configTemplate.splashConfig.interstitialAd[2] else
                    VslTemplate4FirstOpenSDK.configTemplate.splashConfig.interstitialAd[1]
            }
            return interSplashTutorialId
        }

    val interSplashTutorialHighId: String
        get() {
            var highId = get(SplashInterHighNIdKey)
            if (highId.isEmpty()) {
                // Template fallback slots across these getters: [0] for this high ID, [1] for the
                // high1 ID, [2] or [1] for the tutorial ID, and [3] and [4] for the non-tutorial
                // IDs. interstitialAd therefore needs at least five entries whenever any of these
                // IDs is read as empty.
                highId = VslTemplate4FirstOpenSDK.configTemplate.splashConfig.interstitialAd[0]
            }
            return highId
        }

    val interSplashTutorialHigh1Id: String
        get() {
            var highId = get(SplashInterHigh1NIdKey)
            if (highId.isEmpty()) {
                // This falls back to slot [1], while interSplashTutorialId falls back to slot [2]
                // when splashInterNewHighFloor1 is true. With the default flag and both IDs empty,
                // the two getters return different template entries.
                highId = VslTemplate4FirstOpenSDK.configTemplate.splashConfig.interstitialAd[1]
            }
            return highId
        }

    val interSplashNonTutorialId: String
        get() {
            var onId = get(SplashInterOIdKey)
            if (onId.isEmpty()) {
                // The non-tutorial IDs use the two highest slots: [4] for this normal ID and [3]
                // for the high ID below.
                onId = VslTemplate4FirstOpenSDK.configTemplate.splashConfig.interstitialAd[4]
            }
            return onId
        }

    val interSplashNonTutorialHighId: String
        get() {
            var onHighId = get(SplashInterHighOIdKey)
            if (onHighId.isEmpty()) {
                // Same pattern as the other ID getters: a non-empty value from
                // SplashInterHighOIdKey is returned unchanged, and an empty one is replaced by
                // interstitialAd[3].
                onHighId = VslTemplate4FirstOpenSDK.configTemplate.splashConfig.interstitialAd[3]
            }
            return onHighId
        }
}

val vslTemplate4RemoteConfig: VslTemplate4RemoteFirstOpenConfiguration
    @JvmName("vslTemplate4RemoteConfig")
    get() = VslTemplate4RemoteFirstOpenConfiguration

/**
 * Returns the same singleton as the property above, in function form.
 */
fun getVslTemplate4RemoteConfig(): VslTemplate4RemoteFirstOpenConfiguration = VslTemplate4RemoteFirstOpenConfiguration

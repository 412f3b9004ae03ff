/*
 * Singleton entry point that extends the core first-open SDK with this template's setup. init runs
 * the core init, then installs the prefs manager, initializes remote config and clears the
 * onboarding native preload flag. saveSystemConfig stores the system config in the prefs manager.
 * When tester messages are enabled, startMain logs the configured ad unit ids before handing
 * control to the core startMain. The config is read through a lazy cast of configTemplate.
 */
package com.elrino.firstopen.vsltemplate3

import com.ads.control.ads.AdsConfig
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import com.elrino.firstopen.vsltemplate3.admanager.NativeOBUtils
import com.elrino.firstopen.vsltemplate3.data.prefs.VslTemplate3PrefsManager
import com.elrino.firstopen.vsltemplate3.data.remoteconfig.vslTemplate3RemoteConfig
import com.elrino.firstopen.vsltemplatecore.VslFirstOpenSDKCore
import com.elrino.firstopen.vsltemplatecore.config.SystemConfig

/**
 * Main SDK entry point for the Vsl Template 3.
 *
 * [VslTemplate3FirstOpenSDK] manages the initialization and configuration
 * of the template,
 * and provides access to the current configuration lazily.
 */
object VslTemplate3FirstOpenSDK : VslFirstOpenSDKCore() {

    /**
     * The cast runs on first read and its result is cached after that; if configTemplate is not a
     * VslTemplate3Config at that moment, the cast throws ClassCastException.
     */
    private val configLazy by lazy { configTemplate as VslTemplate3Config }

    private val config: VslTemplate3Config
        get() = configLazy

    override val TAG = "VslTemplate3FirstOpenSDK"

    override fun init(application: Application) {
        // Core init runs first, so the template-specific setup below happens after it.
        super.init(application)

        VslTemplate3PrefsManager.getInstance().install(application)
        vslTemplate3RemoteConfig.init(application)
        // The flag lives on a process-wide object, so it is cleared on each init to keep it from
        // carrying over from an earlier call.
        NativeOBUtils.isExecutedPreloadNativeOB1 = false
        Log.i(TAG, "Using version 4.1.2-alpha01")
    }

    override fun saveSystemConfig(systemConfig: SystemConfig) {
        VslTemplate3PrefsManager.getInstance().systemConfig = systemConfig
    }

    override fun startMain(context: Context, bundle: Bundle?) {
        if (AdsConfig.getInstance().isShowMessageTester) {
            logInfo("Banner splash: ${config.splashConfig.banner}")
            logInfo("Inter splash: ${config.splashConfig.interstitialAd}")
            logInfo("LFO1: ${config.languageConfig.nativeAd1.nativeAdIds}")
            logInfo("LFO2: ${config.languageConfig.nativeAd2.nativeAdIds}")
            logInfo("Question1: ${config.questionConfig.nativeAd1.nativeAdIds}")
            logInfo("Question2: ${config.questionConfig.nativeAd2.nativeAdIds}")
            // Entries are read by position 0 to 3 whatever their type; a missing position is
            // logged as null.
            logInfo("OB1: ${config.onboardingConfig.listOnboarding.getOrNull(0)?.nativeAdConfig?.nativeAdIds}")
            logInfo("OB2: ${config.onboardingConfig.listOnboarding.getOrNull(1)?.nativeAdConfig?.nativeAdIds}")
            logInfo("OB3: ${config.onboardingConfig.listOnboarding.getOrNull(2)?.nativeAdConfig?.nativeAdIds}")
            logInfo("OB4: ${config.onboardingConfig.listOnboarding.getOrNull(3)?.nativeAdConfig?.nativeAdIds}")
        }

        // The ids are logged before the core flow starts.
        super.startMain(context, bundle)
    }
}

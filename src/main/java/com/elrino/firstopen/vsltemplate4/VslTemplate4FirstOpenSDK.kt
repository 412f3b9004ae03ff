package com.elrino.firstopen.vsltemplate4

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log

import com.ads.control.ads.AdsConfig

import com.elrino.firstopen.vsltemplate4.admanager.nativead.ob.NativeOBUtils
import com.elrino.firstopen.vsltemplate4.data.prefs.VslTemplate4PrefsManager
import com.elrino.firstopen.vsltemplate4.data.remoteconfig.getVslTemplate4RemoteConfig
import com.elrino.firstopen.vsltemplatecore.VslFirstOpenSDKCore
import com.elrino.firstopen.vsltemplatecore.config.SystemConfig

/**
 * Singleton object that manages the Vsl Template 4 of First Open SDK.
 * This class provides methods to initialize the SDK, check its readiness state,
 * and save system configuration settings.
 */
object VslTemplate4FirstOpenSDK : VslFirstOpenSDKCore() {

    /**
     * Lazy, so the cast runs on first use. It throws ClassCastException if the registered config
     * is not a VslTemplate4Config.
     */
    private val templateConfig by lazy {
        getConfigTemplate() as VslTemplate4Config
    }

    override val TAG = "VslTemplate4FirstOpenSDK"

    /**
     * Indicates whether the SDK initialization is ready.
     */
    internal var isReady: Boolean = false

    /**
     * Initializes the SDK with the given application.
     *
     * @param application The application needed for initialization.
     */
    override fun init(application: Application) {
        super.init(application)
        VslTemplate4PrefsManager.getInstance().install(application)
        getVslTemplate4RemoteConfig().init(application)
        // Cleared on every init so the OB1 preload flag never carries over from a previous run.
        NativeOBUtils.isExecutedPreloadNativeOB1 = false
        Log.i(TAG, "Using version 4.1.2-alpha01")
    }

    /**
     * Uses the prefs manager that init() installs, so init() must run before this.
     */
    override fun saveSystemConfig(systemConfig: SystemConfig) {
        VslTemplate4PrefsManager.getInstance().systemConfig = systemConfig
    }

    override fun startMain(context: Context, bundle: Bundle?) {
        // check show message tester and log the ad unit id
        if (AdsConfig.getInstance().isShowMessageTester) {
            logInfo("Banner splash: ${templateConfig.splashConfig.banner}")
            logInfo("Inter splash: ${templateConfig.splashConfig.interstitialAd}")
            // The splash native config is nullable, so this can log "null".
            logInfo("Native splash: ${templateConfig.splashConfig.nativeAdConfig?.nativeAdIds}")

            logInfo("LFO1: ${templateConfig.languageConfig.nativeAd1.nativeAdIds}")
            logInfo("LFO2: ${templateConfig.languageConfig.nativeAd2.nativeAdIds}")

            // OB
            logInfo("OB1: ${templateConfig.onboardingConfig.listOnboarding[0].nativeAdConfig.nativeAdIds}")
            // OB1 above needs at least one onboarding item.
            // VslTemplate4Config does not check list length, so OB2 to OB4 log "null"
            // when the list is shorter.
            logInfo("OB2: ${templateConfig.onboardingConfig.listOnboarding.getOrNull(1)?.nativeAdConfig?.nativeAdIds}")
            logInfo("OB3: ${templateConfig.onboardingConfig.listOnboarding.getOrNull(2)?.nativeAdConfig?.nativeAdIds}")
            logInfo("OB4: ${templateConfig.onboardingConfig.listOnboarding.getOrNull(3)?.nativeAdConfig?.nativeAdIds}")
        }

        // Runs whether or not tester logging is enabled.
        super.startMain(context, bundle)
    }
}

/*
 * Singleton entry point that extends the core first-open SDK for this template. init installs the
 * preferences manager and remote config after the core setup, saveSystemConfig stores system
 * settings in those preferences, and startMain can log the configured ad unit IDs before handing
 * over to the core. The template config is read by casting the core's configTemplate on first use.
 */
package com.elrino.firstopen.vsltemplate1

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log

import com.ads.control.ads.AdsConfig

import com.elrino.firstopen.vsltemplate1.data.prefs.VslFOPrefsManager
import com.elrino.firstopen.vsltemplate1.data.remoteconfig.vslRemoteFirstOpen
import com.elrino.firstopen.vsltemplatecore.VslFirstOpenSDKCore
import com.elrino.firstopen.vsltemplatecore.config.SystemConfig

object VslFirstOpenSDK : VslFirstOpenSDKCore() {

    /**
     * The cast is cached by lazy; if configTemplate is not a VslFOTemplate1Config on first read, a
     * ClassCastException is thrown and the cast is retried on the next access.
     */
    private val configLazy by lazy { configTemplate as VslFOTemplate1Config }
    private fun getTemplateConfig() = configLazy

    override val TAG: String
        get() = "VslFirstOpenSDK"

    override fun init(application: Application) {
        // The core init runs before the template's own prefs and remote config are installed.
        super.init(application)
        VslFOPrefsManager.getInstance().install(application)
        vslRemoteFirstOpen.init(application)
        Log.i(TAG, "Using version 4.1.2-alpha01")
    }

    override fun saveSystemConfig(systemConfig: SystemConfig) {
        VslFOPrefsManager.getInstance().systemConfig = systemConfig
    }

    override fun startMain(context: Context, params: Bundle?) {
        // Logging happens only when the tester-message flag is on, and super.startMain is called
        // either way, so this block never changes the flow.
        if (AdsConfig.getInstance().isShowMessageTester()) {
            logInfo("Banner splash: ${getTemplateConfig().splashConfig.banner}")
            logInfo("Inter splash: ${getTemplateConfig().splashConfig.interstitialAd}")
            logInfo("LFO1: ${getTemplateConfig().languageConfig.nativeAd1.nativeAdIds}")
            logInfo("LFO2: ${getTemplateConfig().languageConfig.nativeAd2.nativeAdIds}")
            // Indexes 0 to 3 are logged as null when there are fewer onboarding entries.
            logInfo("OB1: ${getTemplateConfig().onboardingConfig.listOnboarding.getOrNull(0)?.nativeAdConfig?.nativeAdIds}")
            logInfo("OB2: ${getTemplateConfig().onboardingConfig.listOnboarding.getOrNull(1)?.nativeAdConfig?.nativeAdIds}")
            logInfo("OB3: ${getTemplateConfig().onboardingConfig.listOnboarding.getOrNull(2)?.nativeAdConfig?.nativeAdIds}")
            logInfo("OB4: ${getTemplateConfig().onboardingConfig.listOnboarding.getOrNull(3)?.nativeAdConfig?.nativeAdIds}")
        }
        super.startMain(context, params)
    }
}

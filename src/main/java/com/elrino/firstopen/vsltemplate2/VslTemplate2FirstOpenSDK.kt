/*
 * Singleton entry point for template 2, built on VslFirstOpenSDKCore. init runs the core setup
 * first, then installs the template's prefs manager and remote config with the same Application.
 * saveSystemConfig stores the system settings in those prefs. startMain may log every configured
 * ad unit for testers, then hands off to the core. The template config is reached through a lazy
 * cast of the core's configTemplate.
 */
package com.elrino.firstopen.vsltemplate2

import com.ads.control.ads.AdsConfig
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import com.elrino.firstopen.vsltemplate2.data.prefs.VslTemplate2PrefsManager
import com.elrino.firstopen.vsltemplate2.data.remoteconfig.vslTemplate2RemoteConfig
import com.elrino.firstopen.vsltemplatecore.VslFirstOpenSDKCore
import com.elrino.firstopen.vsltemplatecore.config.SystemConfig

object VslTemplate2FirstOpenSDK : VslFirstOpenSDKCore() {
    override val TAG = "VslTemplate2FirstOpenSDK"
    /**
     * The cast runs once, on the first getConfig call, and the result is cached. A configTemplate
     * that is not a VslTemplate2Config throws ClassCastException at that point, and a later
     * replacement of configTemplate is not seen here.
     */
    private val configTemplateLazy: Lazy<VslTemplate2Config> =
        lazy { configTemplate as VslTemplate2Config }

    private fun getConfig() = configTemplateLazy.value

    override fun init(application: Application) {
        super.init(application)
        // Installs the prefs singleton with the application, so later getInstance calls, such as
        // the one in saveSystemConfig, work on an installed instance.
        VslTemplate2PrefsManager.getInstance().install(application)
        vslTemplate2RemoteConfig.init(application)
        Log.i(TAG, "Using version 4.1.2-alpha01")
    }

    override fun saveSystemConfig(systemConfig: SystemConfig) {
        VslTemplate2PrefsManager.getInstance().systemConfig = systemConfig
    }

    override fun startMain(
        context: Context,
        bundle: Bundle?,
    ) {
        // Tester-only logging. It reads listOnboarding[0] to [3] and prints null for missing
        // onboarding entries, since the config's init does not check their count.
        if (AdsConfig.getInstance().isShowMessageTester) {
            logInfo("Banner splash: ${getConfig().splashConfig.banner}")
            logInfo("Inter splash: ${getConfig().splashConfig.interstitialAd}")
            logInfo("LFO1: ${getConfig().languageConfig.nativeAd1.nativeAdIds}")
            logInfo("LFO2: ${getConfig().languageConfig.nativeAd2.nativeAdIds}")
            logInfo("Question1: ${getConfig().questionConfig.nativeAd1.nativeAdIds}")
            logInfo("Question2: ${getConfig().questionConfig.nativeAd2.nativeAdIds}")
            logInfo("OB1: ${(getConfig().onboardingConfig.listOnboarding.getOrNull(0))?.nativeAdConfig?.nativeAdIds}")
            logInfo("OB2: ${(getConfig().onboardingConfig.listOnboarding.getOrNull(1))?.nativeAdConfig?.nativeAdIds}")
            logInfo("OB3: ${(getConfig().onboardingConfig.listOnboarding.getOrNull(2))?.nativeAdConfig?.nativeAdIds}")
            logInfo("OB4: ${(getConfig().onboardingConfig.listOnboarding.getOrNull(3))?.nativeAdConfig?.nativeAdIds}")
        }

        // The core flow runs whether or not the tester logging above ran.
        super.startMain(context, bundle)
    }
}

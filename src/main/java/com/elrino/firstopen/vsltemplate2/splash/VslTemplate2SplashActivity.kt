/*
 * Runs the splash screen. It picks which banner and full-screen ad to request from remote config
 * flags, waits until both ad sides are ready, then shows the full-screen ad no sooner than 3 s
 * after the activity was created, and finally routes to the language, question, onboarding or main
 * screen. The two AtomicBooleans fullScreenReady and bannerReady form the shared gate that
 * showSplashFullScreen checks. After the remote fetch, the config is synced, the template config
 * is stored and native ads are preloaded for whichever screen comes next. Subclasses supply the
 * next-screen action, the template config and an optional default language.
 */
package com.elrino.firstopen.vsltemplate2.splash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import com.elrino.firstopen.R
import com.elrino.firstopen.core.config.SplashConfiguration.SplashAdBannerType
import com.elrino.firstopen.core.config.SplashConfiguration.SplashAdFullScreenType
import com.elrino.firstopen.core.config.SplashConfiguration.SplashLoadAdType
import com.elrino.firstopen.core.splash.FOCoreSplashActivity
import com.elrino.firstopen.vsltemplate2.VslTemplate2Config
import com.elrino.firstopen.vsltemplate2.VslTemplate2FirstOpenSDK
import com.elrino.firstopen.vsltemplate2.admanager.BannerUtils
import com.elrino.firstopen.vsltemplate2.admanager.InterstitialUtils
import com.elrino.firstopen.vsltemplate2.admanager.NativeLFOUtils
import com.elrino.firstopen.vsltemplate2.admanager.NativeOBUtils
import com.elrino.firstopen.vsltemplate2.admanager.NativeQuestionUtils
import com.elrino.firstopen.vsltemplate2.data.prefs.VslTemplate2PrefsManager
import com.elrino.firstopen.vsltemplate2.data.remoteconfig.vslTemplate2RemoteConfig
import com.elrino.firstopen.vsltemplate2.language.VslTemplate2Language1Activity
import com.elrino.firstopen.vsltemplate2.onboarding.VslTemplate2OnboardingActivity
import com.elrino.firstopen.vsltemplate2.question.VslTemplate2Question1Activity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

abstract class VslTemplate2SplashActivity : FOCoreSplashActivity() {
    override val vslPrefsManager: VslTemplate2PrefsManager
        get() = VslTemplate2PrefsManager.getInstance()
    /**
     * Set when the instance is constructed; showSplashFullScreen measures the 3 s minimum splash
     * time from here.
     */
    private val startTimeMillis = System.currentTimeMillis()

    /**
     * Set true by the NoAd branch of resolveDefaultFullScreenType, or when the full-screen ad
     * loads or fails to load.
     */
    private val fullScreenReady = AtomicBoolean(false)
    private val bannerReady = AtomicBoolean(false)
    /**
     * Records whether a banner actually loaded, while bannerReady only means waiting is over. It
     * is polled by onAdBannerRequest and reset when the banner fails to show.
     */
    private val bannerLoaded = AtomicBoolean(false)

    /**
     * Installed as VslTemplate2FirstOpenSDK.nextAction in onCreate.
     */
    abstract fun nextScreen(context: Context, bundle: Bundle?)
    abstract fun initTemplate1Config(): VslTemplate2Config
    abstract fun initDefaultLanguage(): String?

    override fun getBannerAdView(): FrameLayout = findViewById(R.id.bannerAdView)
    /**
     * Showing is driven by showSplashFullScreen once both ready flags are set.
     */
    override fun autoShowSplashFullScreenTypeWhenReady(): Boolean = false
    /**
     * Declared final, so subclasses cannot change the load type.
     */
    final override fun getSplashLoadAdWithRemoteConfig(): SplashLoadAdType = SplashLoadAdType.ALTERNATE
    override fun getSplashBannerType(): SplashAdBannerType {
        return if (vslTemplate2RemoteConfig.splashBanner) {
            SplashAdBannerType.Banner(BannerUtils.bannerSplashAdUnitId)
        } else {
            // No banner is requested in this branch, so the banner side is marked ready at once;
            // otherwise the gate would wait on a banner that never comes.
            bannerReady.set(true)
            SplashAdBannerType.NoAd
        }
    }

    override fun getSplashFullScreenType(): SplashAdFullScreenType {
        // In split mode the flag that decides the interstitial depends on whether the user has
        // completed the tutorial flow.
        return if (vslTemplate2RemoteConfig.enableSplitIdSplashInter) {
            resolveSplitFullScreenType()
        } else {
            resolveDefaultFullScreenType()
        }
    }

    private fun resolveDefaultFullScreenType(): SplashAdFullScreenType {
        return if (vslTemplate2RemoteConfig.splashInter) {
            SplashAdFullScreenType.InterstitialAd(InterstitialUtils.interSplashAdUnitId)
        } else {
            fullScreenReady.set(true)
            SplashAdFullScreenType.NoAd
        }
    }

    private fun resolveSplitFullScreenType(): SplashAdFullScreenType {
        // Users who completed the flow follow splashInterOld and new users follow splashInterNew;
        // both branches use the same ad unit id.
        return if (VslTemplate2PrefsManager.getInstance().isCompletedTutorialFlow) {
            if (vslTemplate2RemoteConfig.splashInterOld) {
                SplashAdFullScreenType.InterstitialAd(InterstitialUtils.interSplashAdUnitId)
            } else {
                SplashAdFullScreenType.NoAd
            }
        } else {
            if (vslTemplate2RemoteConfig.splashInterNew) {
                SplashAdFullScreenType.InterstitialAd(InterstitialUtils.interSplashAdUnitId)
            } else {
                SplashAdFullScreenType.NoAd
            }
        }
    }

    private fun isSplashReady(): Boolean {
        return fullScreenReady.get() && bannerReady.get()
    }

    /**
     * Uses the same priority as onAdFullScreenNextAction (LFO first, then the question or
     * onboarding flow), so the native ad for the screen that will open is already loading.
     */
    private fun preloadNativeAds() {
        if (vslPrefsManager.canShowLFO()) {
            // preload native lfo
            if (vslTemplate2RemoteConfig.lfo2Enable && vslTemplate2RemoteConfig.lfo2showNativeHigh) {
                NativeLFOUtils.preloadLFODup2Floor(this@VslTemplate2SplashActivity)
            }
        } else if (vslPrefsManager.canShowOnboarding) {
            // preload native ob
            if (vslTemplate2RemoteConfig.showQuestionFlow) {
                // question flow
                if (vslTemplate2RemoteConfig.questionShowNativeQuestion1) {
                    NativeQuestionUtils.preloadQuestion1(this@VslTemplate2SplashActivity)
                }
            } else {
                // ob flow
                if (vslTemplate2RemoteConfig.obShowNativeOb1) {
                    NativeOBUtils.preloadNativeContentByIndex(this@VslTemplate2SplashActivity, 0)
                }
            }
        }
    }

    internal fun showSplashFullScreen() {
        lifecycleScope.launch {
            // Called from several callbacks; only a call that finds both flags true goes on to
            // show the ad.
            if (!isSplashReady()) return@launch
            val delayMs = 3000L
            val elapsed = System.currentTimeMillis() - startTimeMillis
            // Example: 1200 ms elapsed leaves 1800 ms to wait; 5000 ms elapsed gives -2000, which
            // is raised to 0. The upper bound stops a clock that moved backwards from giving a
            // wait longer than 3000 ms.
            val remaining = (delayMs - elapsed).coerceAtLeast(0L).coerceAtMost(delayMs)
            delay(remaining)

            showAdFullScreen(
                { onAdFullScreenClick() },
                { onAdFullScreenImpression() },
                { onAdFullScreenNextAction() },
                { onAdFullScreenClose() },
            )
        }
    }

    override fun afterFetchRemote() {
        super.afterFetchRemote()

        // Must run before preloadNativeAds, which reads the vslTemplate2RemoteConfig flags.
        vslTemplate2RemoteConfig.sync(FirebaseRemoteConfig.getInstance())
        VslTemplate2FirstOpenSDK.configTemplate = initTemplate1Config()

        preloadNativeAds()
    }

    override fun attachBaseContext(context: Context) {
        val defaultLanguageCode = initDefaultLanguage()
        // With no subclass default, users who do not pass the LFO criteria but will still see
        // onboarding are set to "en". A non-null default overwrites the selected language on every
        // launch.
        if (defaultLanguageCode == null) {
            if (!vslTemplate2RemoteConfig.passLFOCriteria) {
                // set default 'en' language for users do not get to the language selection screen
                if (vslPrefsManager.canShowOnboarding) vslPrefsManager.selectedLanguageCode = "en"
            }
        } else {
            vslPrefsManager.selectedLanguageCode = defaultLanguageCode
        }
        // The language code is written to prefs before the base context is attached.
        super.attachBaseContext(context)
    }

    override fun onAdBannerFailedToShow() {
        super.onAdBannerFailedToShow()
        // Clears the flag so the polling loop in onAdBannerRequest does not treat a failed banner
        // as loaded.
        bannerLoaded.set(false)
    }

    override fun onAdBannerLoaded() {
        bannerLoaded.set(true)
    }

    /**
     * Polls bannerLoaded once per second for up to ten ticks. Once it is true, it waits another 3
     * s and then cancels the launched coroutine. When it ends, by that cancel or after the last
     * tick with no banner, the banner side is marked ready.
     */
    override fun onAdBannerRequest() {
        super.onAdBannerRequest()
        lifecycleScope.launch {
            val secondsOfWaitForSplashBannerAd = 10
            (1..secondsOfWaitForSplashBannerAd)
                .asFlow()
                .onEach {
                    if (bannerLoaded.get()) {
                        // wait 3 seconds after the banner ad has loaded
                        delay(3000L)
                        // Cancelling the launched coroutine also ends the flow, and onCompletion
                        // still runs. Example: a banner that loads during the third second is seen
                        // at the fourth tick, so the banner side becomes ready roughly 6 s in.
                        cancel()
                    }
                    // If no banner ever loads, the loop runs all ten ticks, about 10 s, before the
                    // banner side is marked ready.
                    delay(1000L)
                }
                .onCompletion {
                    // Runs both after normal completion and after the cancel above, so the gate is
                    // always released.
                    bannerReady.set(true)
                    showSplashFullScreen()
                }.collect()
        }
    }

    override fun onAdFullScreenFailedToLoad() {
        super.onAdFullScreenFailedToLoad()
        fullScreenReady.set(true)
        showSplashFullScreen()
    }

    /**
     * Starts loading the LFO native ads for the language screen while the full-screen ad is on
     * screen.
     */
    override fun onAdFullScreenImpression() {
        // preload lfo native ad
        if (vslPrefsManager.canShowLFO()) {
            // level 1
            if (vslTemplate2RemoteConfig.lfo1NativeLanguage) {
                NativeLFOUtils.preloadLFO1(this@VslTemplate2SplashActivity)
            }

            // level 2 floor
            if (vslTemplate2RemoteConfig.lfo2Enable && vslTemplate2RemoteConfig.lfo2showNativeHigh1) {
                NativeLFOUtils.preloadLFODup2Floor1(this@VslTemplate2SplashActivity)
            }
        }
    }

    override fun onAdFullScreenLoaded() {
        super.onAdFullScreenLoaded()
        fullScreenReady.set(true)
        showSplashFullScreen()
    }

    /**
     * Routing order: the LFO language screen, then the question or onboarding flow, otherwise the
     * main screen. This activity's extras are forwarded in every case.
     */
    override fun onAdFullScreenNextAction() {
        if (vslPrefsManager.canShowLFO()) {
            val intent = Intent(this@VslTemplate2SplashActivity, VslTemplate2Language1Activity::class.java)
            intent.putExtras(this@VslTemplate2SplashActivity.intent)
            startActivity(intent)
        } else if (vslPrefsManager.canShowOnboarding) {
            val intent = if (vslTemplate2RemoteConfig.showQuestionFlow) {
                Intent(this@VslTemplate2SplashActivity, VslTemplate2Question1Activity::class.java)
            } else {
                Intent(this@VslTemplate2SplashActivity, VslTemplate2OnboardingActivity::class.java)
            }
            intent.putExtras(this@VslTemplate2SplashActivity.intent)
            startActivity(intent)
        } else {
            VslTemplate2FirstOpenSDK.startMain(this@VslTemplate2SplashActivity, intent.extras)
        }

        // kill splash activity
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The lambda captures this activity and delegates to the subclass's nextScreen.
        VslTemplate2FirstOpenSDK.nextAction = { context, bundle ->
            nextScreen(context, bundle)
        }
    }
}

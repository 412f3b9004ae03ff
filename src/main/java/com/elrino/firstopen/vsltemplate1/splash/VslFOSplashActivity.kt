/*
 * Runs the first-open splash screen. It waits for a full-screen ad and a splash banner to settle,
 * then shows the full-screen ad and sends the user to the language screen, onboarding or the main
 * screen. The ad callbacks set two flags, fullScreenDone and bannerDone, and remote config sets
 * them at once when it turns an ad off. showSplashFullScreen goes on only when both are set, so
 * whichever finishes last starts the display. Subclasses supply the template config, the default
 * language and the final screen.
 */
package com.elrino.firstopen.vsltemplate1.splash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import com.elrino.firstopen.R
import com.elrino.firstopen.core.config.SplashConfiguration
import com.elrino.firstopen.core.splash.FOCoreSplashActivity
import com.elrino.firstopen.vsltemplate1.VslFOTemplate1Config
import com.elrino.firstopen.vsltemplate1.VslFirstOpenSDK
import com.elrino.firstopen.vsltemplate1.admanager.BannerUtils
import com.elrino.firstopen.vsltemplate1.admanager.InterstitialUtils
import com.elrino.firstopen.vsltemplate1.admanager.NativeLFOUtils
import com.elrino.firstopen.vsltemplate1.admanager.NativeOBUtils
import com.elrino.firstopen.vsltemplate1.data.prefs.VslFOPrefsManager
import com.elrino.firstopen.vsltemplate1.data.remoteconfig.vslRemoteFirstOpen
import com.elrino.firstopen.vsltemplate1.language.VslFOLanguage1Activity
import com.elrino.firstopen.vsltemplate1.onboarding.VslFOOnboardingActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

abstract class VslFOSplashActivity : FOCoreSplashActivity() {
    /**
     * Set when the interstitial has loaded, has failed to load, or is turned off by remote config.
     */
    private val fullScreenDone = AtomicBoolean(false)
    /**
     * Set when banner polling ends or when the splash banner is turned off.
     */
    internal val bannerDone = AtomicBoolean(false)
    /**
     * Written by the banner callbacks and read by the polling loop in onAdBannerRequest.
     */
    internal val bannerLoaded = AtomicBoolean(false)

    private val areAdsDone: Boolean
        get() = fullScreenDone.get() && bannerDone.get()

    /**
     * Checks LFO before onboarding, the same order onAdFullScreenNextAction uses, so the native
     * preloaded is for the screen that will actually open next.
     */
    private fun preloadNativeAds() {
        // Native
        if (vslPrefsManager.canShowLFO()) {
            if (vslRemoteFirstOpen.lfo2Enable && vslRemoteFirstOpen.lfo2showNativeHigh) {
                NativeLFOUtils.preloadLFODup2Floor(this)
            }
        } else if (vslPrefsManager.canShowOnboarding) {
            if (vslRemoteFirstOpen.obShowNativeOb1) {
                NativeOBUtils.preloadNativeContentByIndex(this, 0)
            }
        }
    }

    /**
     * Called from afterFetchRemote after remote values are synced; the result goes to
     * VslFirstOpenSDK.setConfigTemplate.
     */
    abstract fun initTemplate1Config(): VslFOTemplate1Config
    /**
     * Read in attachBaseContext. A non-null value always overwrites the stored language code, and
     * null leaves the choice to the rules there.
     */
    abstract fun initDefaultLanguage(): String?
    abstract fun nextScreen(context: Context, extraIntent: Bundle?)

    override val vslPrefsManager: VslFOPrefsManager
        get() = VslFOPrefsManager.getInstance()

    override fun getBannerAdView(): FrameLayout = findViewById(R.id.bannerAdView)

    /**
     * Turning the banner off marks bannerDone at once, so the display gate then waits only on the
     * interstitial.
     */
    override fun getSplashBannerType(): SplashConfiguration.SplashAdBannerType {
            return if (vslRemoteFirstOpen.splashBanner) {
                SplashConfiguration.SplashAdBannerType.Banner(BannerUtils.bannerSplashAdUnitId)
            } else {
                bannerDone.set(true)
                SplashConfiguration.SplashAdBannerType.NoAd
            }
        }

    override fun getSplashFullScreenType(): SplashConfiguration.SplashAdFullScreenType {
            // When interstitials are off, fullScreenDone is set here at once; the empty load then
            // ends in onAdFullScreenFailedToLoad, which sets it again.
            return if (vslRemoteFirstOpen.splashInter) {
                SplashConfiguration.SplashAdFullScreenType.InterstitialAd(InterstitialUtils.interSplashAdUnitId)
            } else {
                fullScreenDone.set(true)
                SplashConfiguration.SplashAdFullScreenType.NoAd
            }
        }

    /**
     * Declared final, so subclasses cannot change the load mode.
     */
    final override fun getSplashLoadAdWithRemoteConfig(): SplashConfiguration.SplashLoadAdType =
        SplashConfiguration.SplashLoadAdType.ALTERNATE

    override fun onAdBannerLoaded() {
        // Picked up by the next one-second poll in onAdBannerRequest.
        bannerLoaded.set(true)
    }

    override fun onAdBannerFailedToShow() {
        super.onAdBannerFailedToShow()
        // If this comes before the poller sees the load, the poller no longer holds for 3 s and
        // instead ends after its ten polls.
        bannerLoaded.set(false)
    }

    private fun showSplashFullScreen() {
        this@VslFOSplashActivity.lifecycleScope.launch {
            // Called from the full-screen load callbacks and from the banner completion. It
            // returns until both gates are set, so only the last one to finish reaches the
            // display.
            if (!areAdsDone) {
                return@launch
            }
            // Keep the splash visible for at least 3 seconds since it was created
            val time = System.currentTimeMillis() - startTime
            // For example, 1200 ms since start gives an 1800 ms wait, and 4000 ms gives 0. The
            // upper cap limits the wait to 3000 ms if the clock reads earlier than startTime.
            val delayTime = (3000L - time).coerceAtLeast(0L).coerceAtMost(3000L)
            delay(delayTime)
            // The lambdas route the core's callbacks back to this class's overrides; the
            // next-action one leads to onAdFullScreenNextAction.
            showAdFullScreen(
                { onAdFullScreenClick() },
                { onAdFullScreenImpression() },
                { onAdFullScreenNextAction() },
                { onAdFullScreenClose() },
            )
        }
    }

    override fun onAdFullScreenLoaded() {
        super.onAdFullScreenLoaded()
        fullScreenDone.set(true)
        showSplashFullScreen()
    }

    /**
     * A failed load also opens the full-screen gate, so the splash goes on without an
     * interstitial.
     */
    override fun onAdFullScreenFailedToLoad() {
        super.onAdFullScreenFailedToLoad()
        fullScreenDone.set(true)
        showSplashFullScreen()
    }

    /**
     * Returns false, so showing is left to showSplashFullScreen, which also waits for the banner
     * gate.
     */
    override fun autoShowSplashFullScreenTypeWhenReady(): Boolean = false

    override fun afterFetchRemote() {
        super.afterFetchRemote()
        // Has to run before preloadNativeAds, which reads flags from vslRemoteFirstOpen.
        vslRemoteFirstOpen.sync(FirebaseRemoteConfig.getInstance())
        VslFirstOpenSDK.setConfigTemplate(initTemplate1Config())
        preloadNativeAds()
    }

    override fun onAdBannerRequest() {
        super.onAdBannerRequest()
        // Polls once a second, up to 10 times (about 10 s). When no banner loads, the flow finishes
        // normally and onCompletion marks the banner as done, so the splash moves on without it.
        lifecycleScope.launch {
            (1..10).asFlow()
                .onEach {
                    // After a load, waits 3 s more so the banner stays on screen, then cancels.
                    // The cancellation reaches onCompletion, which marks the banner as done.
                    if (bannerLoaded.get()) {
                        delay(3000)
                        cancel()
                    }
                    delay(1000)
                }.onCompletion {
                    // Reached after the cancel above, an exception in the loop, or the last poll.
                    bannerDone.set(true)
                    showSplashFullScreen()
                }.collect()
        }
    }

    /**
     * Preloads the language-screen natives while the interstitial is on screen. Nothing is
     * preloaded when LFO will not be shown.
     */
    override fun onAdFullScreenImpression() {
        if (vslPrefsManager.canShowLFO()) {
            if (vslRemoteFirstOpen.lfo1NativeLanguage) {
                NativeLFOUtils.preloadLFO1(this)
            }
            if (vslRemoteFirstOpen.lfo2Enable && vslRemoteFirstOpen.lfo2showNativeHigh1) {
                NativeLFOUtils.preloadLFODup2Floor1(this)
            }
        }
    }

    /**
     * Routes in the order language, onboarding, main, and passes this activity's intent extras
     * along.
     */
    override fun onAdFullScreenNextAction() {
        if (vslPrefsManager.canShowLFO()) {
            val intent = Intent(this, VslFOLanguage1Activity::class.java)
            intent.putExtras(getIntent())
            startActivity(intent)
        } else if (vslPrefsManager.canShowOnboarding) {
            val intent = Intent(this, VslFOOnboardingActivity::class.java)
            intent.putExtras(getIntent())
            startActivity(intent)
        } else {
            VslFirstOpenSDK.startMain(this, getIntent().extras)
        }
        // Reached on every branch, so the splash is removed from the back stack.
        finish()
    }

    override fun attachBaseContext(newBase: Context) {
        val defLang = initDefaultLanguage()
        if (defLang == null) {
            // With no default language, "en" is stored only when the LFO criteria are not passed
            // and onboarding can show; otherwise the stored code is kept.
            if (!vslRemoteFirstOpen.passLFOCriteria && vslPrefsManager.canShowOnboarding) {
                vslPrefsManager.selectedLanguageCode = "en"
            }
        } else {
            vslPrefsManager.selectedLanguageCode = defLang
        }
        // The language code is stored before this call, so it is already in place when the base
        // context is attached.
        super.attachBaseContext(newBase)
    }

    /**
     * Set when the activity object is constructed, before attachBaseContext and onCreate, so the 3
     * s minimum counts from construction.
     */
    private var startTime = System.currentTimeMillis()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers a callback on the SDK that forwards to the subclass's nextScreen; the lambda
        // keeps a reference to this activity.
        VslFirstOpenSDK.nextAction = { context: Context, bundle: Bundle? ->
            nextScreen(context, bundle)
        }
    }
}

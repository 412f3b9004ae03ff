/*
 * Runs the first-open splash screen and shows the splash full-screen ad only when two flags are
 * both set: fullScreenReady (the interstitial loaded, failed, or was turned off) and bannerDone
 * (the banner was turned off or its polling flow finished). After the remote config is fetched, it
 * syncs the template flags and preloads the native ads for the screen that comes next. The banner
 * and full-screen callbacks each set their flag and call showSplashFullScreen. That method keeps
 * the splash up for at least three seconds and shows the ad, and the ad's next action opens the
 * language, question, onboarding or main screen.
 */
package com.elrino.firstopen.vsltemplate3.splash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import com.elrino.firstopen.R
import com.elrino.firstopen.core.config.SplashConfiguration
import com.elrino.firstopen.core.splash.FOCoreSplashActivity
import com.elrino.firstopen.vsltemplate3.VslTemplate3Config
import com.elrino.firstopen.vsltemplate3.VslTemplate3FirstOpenSDK
import com.elrino.firstopen.vsltemplate3.admanager.BannerUtils
import com.elrino.firstopen.vsltemplate3.admanager.InterstitialUtils
import com.elrino.firstopen.vsltemplate3.admanager.NativeLFOUtils
import com.elrino.firstopen.vsltemplate3.admanager.NativeOBUtils
import com.elrino.firstopen.vsltemplate3.admanager.NativeQuestionUtils
import com.elrino.firstopen.vsltemplate3.data.prefs.VslTemplate3PrefsManager
import com.elrino.firstopen.vsltemplate3.data.remoteconfig.vslTemplate3RemoteConfig
import com.elrino.firstopen.vsltemplate3.language.VslTemplate3Language1Activity
import com.elrino.firstopen.vsltemplate3.onboarding.VslTemplate3OnboardingActivity
import com.elrino.firstopen.vsltemplate3.question.VslTemplate3Question1Activity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Base Splash Activity
 *
 */
abstract class VslTemplate3SplashActivity : FOCoreSplashActivity() {

    /**
     * Final, so subclasses cannot change the ALTERNATE load type.
     */
    final override fun getSplashLoadAdWithRemoteConfig(): SplashConfiguration.SplashLoadAdType =
        SplashConfiguration.SplashLoadAdType.ALTERNATE

    /**
     * Set when the instance is built; showSplashFullScreen measures the three-second minimum
     * splash time from here.
     */
    private val startTime: Long = System.currentTimeMillis()

    /**
     * Set by the load and failed-to-load callbacks, or straight away when the non-split config
     * turns the interstitial off.
     */
    private val fullScreenReady: AtomicBoolean = AtomicBoolean(false)

    /**
     * Set when the banner is turned off or when the polling flow in onAdBannerRequest completes or
     * is cancelled.
     */
    private val bannerDone: AtomicBoolean = AtomicBoolean(false)
    /**
     * Written by the banner load and fail callbacks; the polling flow reads it to stop early.
     */
    private val bannerLoaded: AtomicBoolean = AtomicBoolean(false)

    override val vslPrefsManager: VslTemplate3PrefsManager
        get() = VslTemplate3PrefsManager.getInstance()

    // region Template - to be customized
    /**
     * Config the Template
     */
    abstract fun initTemplateConfig(): VslTemplate3Config?

    /**
     * Change the default Language if needed
     */
    abstract fun initDefaultLanguage(): String?

    // endregion

    // region BaseTemplate
    override fun getBannerAdView(): FrameLayout {
        return findViewById(R.id.bannerAdView)
    }

    /**
     * When the remote config turns the banner off, bannerDone is set here, so readiness does not
     * wait on banner callbacks.
     */
    override fun getSplashBannerType(): SplashConfiguration.SplashAdBannerType {
        return if (vslTemplate3RemoteConfig.splashBanner) SplashConfiguration.SplashAdBannerType.Banner(
            BannerUtils.bannerSplashAdUnitId
        ) else {
            bannerDone.set(true)
            SplashConfiguration.SplashAdBannerType.NoAd
        }
    }

    /**
     * Returns false so the base class does not show the ad by itself; showSplashFullScreen decides
     * when.
     */
    override fun autoShowSplashFullScreenTypeWhenReady(): Boolean {
        return false
    }

    override fun getSplashFullScreenType(): SplashConfiguration.SplashAdFullScreenType {
        return if (vslTemplate3RemoteConfig.enableSplitIdSplashInter) {
            buildSplitIdSplashFullScreenType()
        } else buildSplashFullScreenType()
    }

    private fun buildSplashFullScreenType(): SplashConfiguration.SplashAdFullScreenType {
        return if (vslTemplate3RemoteConfig.splashInter) SplashConfiguration.SplashAdFullScreenType.InterstitialAd(
            InterstitialUtils.interSplashAdUnitId
        ) else {
            fullScreenReady.set(true)
            SplashConfiguration.SplashAdFullScreenType.NoAd
        }
    }

    /**
     * A user who has completed the tutorial is governed by splashInterOld, and anyone else by
     * splashInterNew; both use the same interstitial unit id.
     */
    private fun buildSplitIdSplashFullScreenType(): SplashConfiguration.SplashAdFullScreenType {
        return if (VslTemplate3PrefsManager.getInstance().isCompletedTutorialFlow()) {
            if (vslTemplate3RemoteConfig.splashInterOld) SplashConfiguration.SplashAdFullScreenType.InterstitialAd(
                InterstitialUtils.interSplashAdUnitId
            ) else SplashConfiguration.SplashAdFullScreenType.NoAd
        } else {
            if (vslTemplate3RemoteConfig.splashInterNew) SplashConfiguration.SplashAdFullScreenType.InterstitialAd(
                InterstitialUtils.interSplashAdUnitId
            ) else SplashConfiguration.SplashAdFullScreenType.NoAd
        }
    }

    private fun isSplashReady(): Boolean {
        return fullScreenReady.get() && bannerDone.get()
    }

    /**
     * Checks LFO before onboarding, in the same order onAdFullScreenNextAction routes, so the ads
     * preloaded match the next screen. The double-id preloads run on Dispatchers.IO; the other
     * preloads run on the calling thread.
     */
    private fun requestLoadAds() {
        if (vslPrefsManager.canShowLFO()) {
            lifecycleScope.launch(Dispatchers.IO) {
                NativeLFOUtils.preloadLF01NativeDoubleIds(
                    this@VslTemplate3SplashActivity,
                    "PRELOAD_KEY_NATIVE_LFO1_2FLOOR",
                    "PRELOAD_KEY_NATIVE_LFO1_2FLOOR_1"
                )
            }

            if (vslTemplate3RemoteConfig.lfo2Enable && vslTemplate3RemoteConfig.lfo2showNativeHigh) {
                NativeLFOUtils.preloadLFODup2Floor(this)
            }

            if (vslTemplate3RemoteConfig.obShowNativeHighOB1) {
                NativeOBUtils.preloadNativeOB1SingleId(
                    this,
                    "PRELOAD_KEY_NATIVE_OB1_2FLOOR"
                )
            }

        } else if (vslPrefsManager.canShowOnboarding) {
            if (vslTemplate3RemoteConfig.showQuestionFlow && vslTemplate3RemoteConfig.questionShowNativeQuestion1) {
                NativeQuestionUtils.preloadQuestion1(this)
            }

            lifecycleScope.launch(Dispatchers.IO) {
                NativeOBUtils.preloadNativeOB1DoubleIds(
                    this@VslTemplate3SplashActivity,
                    "PRELOAD_KEY_NATIVE_OB1_2FLOOR",
                    "PRELOAD_KEY_NATIVE_OB1_2FLOOR_1"
                )
            }
            if (vslTemplate3RemoteConfig.obShowNativeHighOBFullScr) {
                NativeOBUtils.preloadNativeFullScr2Floor(this)
            }
        }
    }

    /**
     * Example: if this runs 1200 ms after startTime, it delays 1800 ms; at 3500 ms, the negative
     * result is coerced to 0. The upper bound of 3000 only matters if the clock moves backwards
     * and the elapsed time is negative.
     */
    fun showSplashFullScreen() {
        lifecycleScope.launch {
            // Returns quietly while one flag is still unset; the callback that sets the other flag
            // calls this again.
            if (!isSplashReady()) return@launch
            // Make the splash appear longer
            var loadingTime = 0L
            val currentTime: Long = System.currentTimeMillis() - startTime
            loadingTime = 3000L - currentTime
            loadingTime = loadingTime.coerceAtLeast(0).coerceAtMost(3000L)

            delay(loadingTime)
            showAdFullScreen(
                { onAdFullScreenClick() },
                { onAdFullScreenImpression() },
                { onAdFullScreenNextAction() },
                { onAdFullScreenClose() }
            )
        }
    }

    /**
     * The sync must run before requestLoadAds, which reads the synced flags. If initTemplateConfig
     * returns null, the !! throws a NullPointerException.
     */
    override fun afterFetchRemote() {
        super.afterFetchRemote()

        vslTemplate3RemoteConfig.sync(FirebaseRemoteConfig.getInstance())
        VslTemplate3FirstOpenSDK.setConfigTemplate(initTemplateConfig()!!)

        requestLoadAds()
    }

    /**
     * Writes the language before the base context is attached. With no default, it forces en-US
     * only when LFO criteria fail and onboarding will show; otherwise the stored code is kept.
     */
    override fun attachBaseContext(base: Context) {
        val defaultLanguage = initDefaultLanguage()
        if (defaultLanguage == null) {
            if (!vslTemplate3RemoteConfig.passLFOCriteria && vslPrefsManager.canShowOnboarding) {
                vslPrefsManager.selectedLanguageCode = "en-US"
            }
        } else vslPrefsManager.selectedLanguageCode = defaultLanguage

        super.attachBaseContext(base)
    }

    override fun onAdBannerFailedToShow() {
        super.onAdBannerFailedToShow()
        bannerLoaded.set(false)
    }

    override fun onAdBannerLoaded() {
        bannerLoaded.set(true)
    }

    /**
     * Polls once a second for up to ten ticks, about ten seconds. Once bannerLoaded is seen, it
     * waits three more seconds and then cancels the coroutine. Example: a banner that loads at 2.5
     * s is seen at the 3 s tick, so the flow ends at about 6 s. onCompletion runs on both normal
     * completion and cancellation.
     */
    override fun onAdBannerRequest() {
        super.onAdBannerRequest()
        lifecycleScope.launch {
            (1..10).asFlow()
                .onEach {
                    if (bannerLoaded.get()) {
                        delay(3000)
                        cancel()
                    }
                    delay(1000)
                }.onCompletion {
                    bannerDone.set(true)
                    showSplashFullScreen()
                }.cancellable().collect()
        }
    }

    /**
     * A failed load still counts as ready, so the splash moves on without an ad.
     */
    override fun onAdFullScreenFailedToLoad() {
        super.onAdFullScreenFailedToLoad()
        fullScreenReady.set(true)
        showSplashFullScreen()
    }

    override fun onAdFullScreenLoaded() {
        super.onAdFullScreenLoaded()
        fullScreenReady.set(true)
        showSplashFullScreen()
    }

    /**
     * When an impression is recorded, starts extra preloads with a second set of keys, but only
     * where the high-floor preload is not ready yet. It follows the same LFO-then-onboarding
     * branching as requestLoadAds.
     */
    override fun onAdFullScreenImpression() {
        if (vslPrefsManager.canShowLFO()) {
            if (!NativeLFOUtils.isPreloadLFO1NativeHighFloorReady()) {
                lifecycleScope.launch(Dispatchers.IO) {
                    NativeLFOUtils.preloadLF01NativeDoubleIds(
                        this@VslTemplate3SplashActivity,
                        "PRELOAD_KEY_NATIVE_LFO1_2FLOOR_2",
                        "PRELOAD_KEY_NATIVE_LFO1_ALL_PRICE"
                    )
                }
            }

            // This single-id OB1 preload is skipped when obShowNativeHigh1OB1 is off or the OB1
            // high-floor native is already ready.
            if (vslTemplate3RemoteConfig.obShowNativeHigh1OB1 && !NativeOBUtils.isPreloadOB1NativeHighFloorReady())
                NativeOBUtils.preloadNativeOB1SingleId(
                    this,
                    "PRELOAD_KEY_NATIVE_OB1_2FLOOR_1"
                )

            if (vslTemplate3RemoteConfig.lfo2Enable &&
                vslTemplate3RemoteConfig.lfo2showNativeHigh1
            ) {
                NativeLFOUtils.preloadLFODup2Floor1(this)
            }

        } else if (vslPrefsManager.canShowOnboarding) {
            if (!NativeOBUtils.isPreloadOB1NativeHighFloorReady()) {
                lifecycleScope.launch(Dispatchers.IO) {
                    NativeOBUtils.preloadNativeOB1DoubleIds(
                        this@VslTemplate3SplashActivity,
                        "PRELOAD_KEY_NATIVE_OB1_2FLOOR_2",
                        "PRELOAD_KEY_NATIVE_OB1_ALL_PRICE"
                    )
                }
            }
        }
    }

    /**
     * Copies the incoming extras into the next screen. The question flow replaces onboarding when
     * showQuestionFlow is on, and users who qualify for neither go to the SDK's main screen.
     */
    override fun onAdFullScreenNextAction() {
        if (vslPrefsManager.canShowLFO()) {
            val intent = Intent(this, VslTemplate3Language1Activity::class.java)
            intent.putExtras(this.intent)
            startActivity(intent)
        } else if (vslPrefsManager.canShowOnboarding) {
            val intent = if (vslTemplate3RemoteConfig.showQuestionFlow) {
                Intent(this, VslTemplate3Question1Activity::class.java)
            } else {
                Intent(this, VslTemplate3OnboardingActivity::class.java)
            }
            intent.putExtras(this.intent)
            startActivity(intent)
        } else {
            VslTemplate3FirstOpenSDK.startMain(context = this, intent.extras)
        }
        // Finishes the splash in every branch, so it does not stay on the back stack.
        finish()
    }
    // endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Each onCreate sets the SDK's end-of-flow action to this activity's nextScreen.
        VslTemplate3FirstOpenSDK.nextAction = { context, data ->
            nextScreen(context, data)
        }
    }

    /**
     * Default screen when the SDK end
     */
    abstract fun nextScreen(context: Context, data: Bundle?)
}

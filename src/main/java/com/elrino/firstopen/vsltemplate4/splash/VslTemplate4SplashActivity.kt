/*
 * Runs a splash screen that waits on two readiness flags, one for the full-screen side and one for
 * the banner or native side, before it shows the splash interstitial and routes to the language,
 * onboarding or main screen. Remote config decides whether an interstitial, a banner or a native
 * splash ad is requested. Base-class callbacks and a countdown set the flags, and
 * showSplashFullScreen goes ahead only once both are true, padding the wait to about three seconds
 * after startTime. afterFetchRemote syncs the config, stores the template config and preloads
 * natives for the next screen. Subclasses supply the default language, the template config and
 * nextScreen.
 */
package com.elrino.firstopen.vsltemplate4.splash

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout

import androidx.lifecycle.lifecycleScope

import com.ads.control.ads.AdCallback

import com.elrino.firstopen.R
import com.elrino.firstopen.core.config.SplashConfiguration.SplashAdBannerType
import com.elrino.firstopen.core.config.SplashConfiguration.SplashAdFullScreenType
import com.elrino.firstopen.core.config.SplashConfiguration.SplashLoadAdType
import com.elrino.firstopen.core.data.remoteconfig.RemoteValue.LayoutNative
import com.elrino.firstopen.core.splash.FOCoreSplashActivity
import com.elrino.firstopen.vsltemplate4.VslTemplate4Config
import com.elrino.firstopen.vsltemplate4.VslTemplate4FirstOpenSDK
import com.elrino.firstopen.vsltemplate4.admanager.banner.BannerUtils
import com.elrino.firstopen.vsltemplate4.admanager.interstitial.InterstitialUtils
import com.elrino.firstopen.vsltemplate4.admanager.nativead.lfo.NativeLFOUtils
import com.elrino.firstopen.vsltemplate4.admanager.nativead.ob.NativeOBUtils
import com.elrino.firstopen.vsltemplate4.admanager.nativead.splash.NativeSplashUtils
import com.elrino.firstopen.vsltemplate4.data.prefs.VslTemplate4PrefsManager
import com.elrino.firstopen.vsltemplate4.data.remoteconfig.getVslTemplate4RemoteConfig
import com.elrino.firstopen.vsltemplate4.language.language1.VslTemplate4Language11Activity
import com.elrino.firstopen.vsltemplate4.language.language1.VslTemplate4Language12Activity
import com.elrino.firstopen.vsltemplate4.language.language1.VslTemplate4Language13Activity
import com.elrino.firstopen.vsltemplate4.language.language1.VslTemplate4Language14Activity
import com.elrino.firstopen.vsltemplate4.onboarding.VslTemplate4OnboardingActivity
import com.facebook.shimmer.ShimmerFrameLayout

import com.ads.control.ads.AdError

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

abstract class VslTemplate4SplashActivity : FOCoreSplashActivity() {

    /**
     * Captured when the activity instance is built and never reset, so the three-second minimum in
     * showSplashFullScreen is measured from construction.
     */
    private var startTime = System.currentTimeMillis()
    /**
     * Set true by the interstitial loaded and failed callbacks, and by defaultFullScreenType when
     * no interstitial is used.
     */
    private val fullScreenDone = AtomicBoolean(false)
    /**
     * Set true when the banner config yields no ad, when the native splash is switched off, or
     * when the countdown completes.
     */
    private val bannerDone = AtomicBoolean(false)
    /**
     * Polled by the countdown so that it can end early. Set by a banner load or by any native
     * outcome, and cleared when the banner fails to show.
     */
    private val splashAdLoaded = AtomicBoolean(false)

    /**
     * These getters call findViewById on every access. checkRequiredViews guarantees the views
     * exist, so they never return null.
     */
    private val shimmerContainerOne: ShimmerFrameLayout
        get() = findViewById(R.id.shimmer_container_native)
    private val shimmerContainerTwo: ShimmerFrameLayout
        get() = findViewById(R.id.shimmer_container_native_layout2)

    private val nativeAdView: FrameLayout
        get() = findViewById(R.id.nativeAdView)

    /**
     * Returning null lets attachBaseContext choose the language from remote config and prefs.
     */
    abstract fun initDefaultLanguage(): String?

    abstract fun initTemplateConfig(): VslTemplate4Config

    /**
     * Kept false so that the base class never shows the interstitial by itself;
     * showSplashFullScreen shows it only after both flags are set.
     */
    override fun autoShowSplashFullScreenTypeWhenReady(): Boolean = false

    override val vslPrefsManager: VslTemplate4PrefsManager
        get() = VslTemplate4PrefsManager.getInstance()

    /**
     * Marks the full-screen side done when splashInter is off, so the splash does not wait for an
     * interstitial that is never requested.
     */
    private fun defaultFullScreenType(): SplashAdFullScreenType {
        return if (getVslTemplate4RemoteConfig().splashInter) {
            SplashAdFullScreenType.InterstitialAd(
                adUnitId = InterstitialUtils.interSplashAdUnitId
            )
        } else {
            fullScreenDone.set(true)
            SplashAdFullScreenType.NoAd
        }
    }

    /**
     * Returning users, who finished the tutorial, follow splashInterOld and new users follow
     * splashInterNew. Its NoAd branches leave fullScreenDone unchanged, unlike
     * defaultFullScreenType.
     */
    private fun splitFullScreenType(): SplashAdFullScreenType {
        return if (VslTemplate4PrefsManager.getInstance().isCompletedTutorialFlow()) {
            if (getVslTemplate4RemoteConfig().splashInterOld) {
                SplashAdFullScreenType.InterstitialAd(
                    adUnitId = InterstitialUtils.interSplashAdUnitId
                )
            } else {
                SplashAdFullScreenType.NoAd
            }
        } else {
            if (getVslTemplate4RemoteConfig().splashInterNew) {
                SplashAdFullScreenType.InterstitialAd(
                    adUnitId = InterstitialUtils.interSplashAdUnitId
                )
            } else {
                SplashAdFullScreenType.NoAd
            }
        }
    }

    /**
     * True only when both the full-screen side and the banner or native side have finished.
     */
    private fun isSplashReady(): Boolean {
        return fullScreenDone.get() && bannerDone.get()
    }

    /**
     * Final, so subclasses always get ALTERNATE whatever the remote config says.
     */
    final override fun getSplashLoadAdWithRemoteConfig(): SplashLoadAdType {
        return SplashLoadAdType.ALTERNATE
    }

    /**
     * Acts only when splashBannerChange is on. In that case getSplashBannerType returns NoAd, and
     * this slot shows the native splash instead, or marks the banner side done at once when the
     * native splash is off.
     */
    override fun loadAnotherAd() {
        super.loadAnotherAd()
        VslTemplate4FirstOpenSDK.logInfo("Start load splash ads")
        if (getVslTemplate4RemoteConfig().splashBannerChange) {
            if (getVslTemplate4RemoteConfig().splashNative) {
                requestNativeSplash()
            } else {
                bannerDone.set(true)
                showSplashFullScreen()
            }
        }
    }

    /**
     * OPTION 1: Interstitial Ads
     * Splash interstitial type, chosen by remote config.
     */
    override fun getSplashFullScreenType(): SplashAdFullScreenType {
        // enableSplitIdSplashInter chooses between the per-user-type flags and the single
        // splashInter flag.
        return if (getVslTemplate4RemoteConfig().enableSplitIdSplashInter) {
            splitFullScreenType()
        } else {
            defaultFullScreenType()
        }
    }

    override fun getBannerAdView(): FrameLayout {
        return findViewById(R.id.bannerAdView)
    }

    /**
     * OPTION 2: Banner Ads
     * Splash banner type, chosen by remote config.
     */
    override fun getSplashBannerType(): SplashAdBannerType {
        // splashBannerChange is checked first and returns NoAd without setting bannerDone, because
        // loadAnotherAd then owns the banner side. For example, with splashBannerChange off and
        // splashBanner off, the else branch sets bannerDone.
        return when {
            getVslTemplate4RemoteConfig().splashBannerChange -> SplashAdBannerType.NoAd
            getVslTemplate4RemoteConfig().splashBanner -> SplashAdBannerType.Banner(
                adUnitId = BannerUtils.bannerSplashAdUnitId
            )

            else -> {
                bannerDone.set(true)
                SplashAdBannerType.NoAd
            }
        }
    }

    /**
     * OPTION 1: Interstitial Ads
     * This function is invoked whenever an ad has failed to load into your app.
     */
    override fun onAdFullScreenFailedToLoad() {
        super.onAdFullScreenFailedToLoad()
        // A failed load counts as done, so the splash stops waiting on the full-screen side.
        fullScreenDone.set(true)
        showSplashFullScreen()
    }

    /**
     * OPTION 1: Interstitial Ads
     * A callback function which is invoked when an ad is shown
     */
    override fun onAdFullScreenImpression() {
        // While the interstitial is on screen, this preloads natives for the next screen. The LFO
        // branch uses the _2 and ALL_PRICE keys, which differ from the keys used by
        // requestLoadAds, and only when the high-floor LFO native is not ready yet.
        if (vslPrefsManager.canShowLFO()) {
            if (!NativeLFOUtils.isPreloadLFO1NativeHighFloorReady) {
                lifecycleScope.launch(Dispatchers.IO) {
                    NativeLFOUtils.preloadLF01NativeDoubleIds(
                        this@VslTemplate4SplashActivity,
                        "PRELOAD_KEY_NATIVE_LFO1_2FLOOR_2",
                        "PRELOAD_KEY_NATIVE_LFO1_ALL_PRICE"
                    )
                }
            }
            // The OB1 high-floor native is preloaded here only when its remote flag is on and it
            // is not ready.
            if (getVslTemplate4RemoteConfig().obShowNativeHigh1OB1 && !NativeOBUtils.isPreloadOB1NativeHighFloorReady()) {
                NativeOBUtils.preloadNativeOB1SingleId(
                    this,
                    "PRELOAD_KEY_NATIVE_OB1_2FLOOR_1"
                )
            }
            if (getVslTemplate4RemoteConfig().lfo2Enable && getVslTemplate4RemoteConfig().lfo2showNativeHigh1) {
                NativeLFOUtils.preloadLFODup2Floor1(this)
            }
        } else {
            // Onboarding users get the OB1 fallback pair, and only when the high-floor OB1 native
            // is not ready.
            if (vslPrefsManager.canShowOnboarding) {
                if (!NativeOBUtils.isPreloadOB1NativeHighFloorReady()) {
                    lifecycleScope.launch(Dispatchers.IO) {
                        NativeOBUtils.preloadNativeOB1DoubleIds(
                            this@VslTemplate4SplashActivity,
                            "PRELOAD_KEY_NATIVE_OB1_2FLOOR_2",
                            "PRELOAD_KEY_NATIVE_OB1_ALL_PRICE"
                        )
                    }
                }
            }
        }
    }

    /**
     * OPTION 1: Interstitial Ads
     * A callback function which is invoked when ad ready to show
     */
    override fun onAdFullScreenLoaded() {
        super.onAdFullScreenLoaded()
        VslTemplate4FirstOpenSDK.logInfo("Inter splash loaded")
        fullScreenDone.set(true)
        showSplashFullScreen()
    }

    /**
     * OPTION 1: Interstitial Ads
     * Opens the language, onboarding or main screen and closes the splash.
     */
    override fun onAdFullScreenNextAction() {
        // Priority is LFO, then onboarding, then main. The launch intent's extras are forwarded,
        // and the splash finishes in every branch.
        if (vslPrefsManager.canShowLFO()) {
            openLanguageActivity()
        } else if (vslPrefsManager.canShowOnboarding) {
            val intent =
                Intent(this@VslTemplate4SplashActivity, VslTemplate4OnboardingActivity::class.java)
            intent.putExtras(getIntent())
            startActivity(intent)
        } else {
            VslTemplate4FirstOpenSDK.startMain(this@VslTemplate4SplashActivity, getIntent().extras)
        }
        finish()
    }

    /**
     * The first ready preload key wins. For example, if only PRELOAD_KEY_NATIVE_LFO1_2FLOOR_2 is
     * ready, Language13 opens, and if none is ready, Language14 opens.
     */
    private fun openLanguageActivity() {
        val targetActivityClz = when {
            NativeLFOUtils.isPreloadNativeReady("PRELOAD_KEY_NATIVE_LFO1_2FLOOR") -> {
                VslTemplate4Language11Activity::class.java
            }

            NativeLFOUtils.isPreloadNativeReady("PRELOAD_KEY_NATIVE_LFO1_2FLOOR_1") -> {
                VslTemplate4Language12Activity::class.java
            }

            NativeLFOUtils.isPreloadNativeReady("PRELOAD_KEY_NATIVE_LFO1_2FLOOR_2") -> {
                VslTemplate4Language13Activity::class.java
            }

            else -> {
                VslTemplate4Language14Activity::class.java
            }
        }
        val targetIntent = Intent(this, targetActivityClz)
        targetIntent.putExtras(getIntent())
        startActivity(targetIntent)
    }

    /**
     * OPTION 2: Banner Ads
     * This function is invoked whenever the banner has failed to show.
     */
    override fun onAdBannerFailedToShow() {
        super.onAdBannerFailedToShow()
        // Clearing the flag keeps the countdown ticking instead of ending early.
        splashAdLoaded.set(false)
    }

    /**
     * OPTION 2: Banner Ads
     * A callback function which is invoked when the banner is loaded
     */
    override fun onAdBannerLoaded() {
        VslTemplate4FirstOpenSDK.logInfo("Banner splash loaded")
        // The countdown notices this on its next tick, waits three more seconds and then ends.
        splashAdLoaded.set(true)
    }

    override fun onAdBannerRequest() {
        super.onAdBannerRequest()
        // The countdown caps how long the splash waits for the banner, at about ten seconds.
        startCountdownLoadAdAtBanner()
    }

    /**
     * Registered with the SDK in onCreate as its nextAction.
     */
    abstract fun nextScreen(context: Context, bundle: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The stored lambda captures this activity and forwards to nextScreen.
        VslTemplate4FirstOpenSDK.nextAction = { context: Context, bundle: Bundle? ->
            nextScreen(
                context,
                bundle
            )
        }
        // This must succeed before the SDK is marked ready, and it throws if the layout lacks a
        // required view.
        checkRequiredViews()
    }

    private fun showSplashFullScreen() {
        // This is called from several callbacks, and each call returns early until both flags are
        // true.
        lifecycleScope.launch {
            if (!isSplashReady()) {
                return@launch
            }
            // The time since start is clamped to 0..3000 ms. For example, 1200 ms loading gives a
            // delay of 1800 ms, while 5000 ms is clamped to 3000, giving no delay.
            val loadingTime = (System.currentTimeMillis() - startTime).coerceAtLeast(0)
                .coerceAtMost(3000L)
            delay(3000 - loadingTime)
            VslTemplate4FirstOpenSDK.logInfo("Show inter splash")
            showAdFullScreen(
                ::onAdFullScreenClick,
                ::onAdFullScreenImpression,
                ::onAdFullScreenNextAction,
                ::onAdFullScreenClose
            )
        }
    }

    // Ticks once a second up to ten times; once the splash ad is loaded it waits 3s and cancels the
    // countdown. Either way, cancelled or after the last tick, onCompletion marks the banner side done.
    private fun startCountdownLoadAdAtBanner() {
        // cancel() does not throw by itself. The following delay(1000L) throws the cancellation,
        // and onCompletion then runs. Tracing it, a load noticed on the second tick ends the
        // countdown after about 1 s plus 3 s. showSplashFullScreen launches its own coroutine, so
        // this cancellation does not stop it.
        lifecycleScope.launch {
            (1..10)
                .asFlow()
                .onEach {
                    if (splashAdLoaded.get()) {
                        delay(3000L)
                        this@launch.cancel()
                    }
                    delay(1000L)
                }
                .onCompletion {
                    bannerDone.set(true)
                    showSplashFullScreen()
                }.collect()
        }
    }

    /**
     * Each missing view raises IllegalArgumentException naming the id and the type it needs.
     */
    private fun checkRequiredViews() {
        if (findViewById<FrameLayout?>(R.id.nativeAdView) == null) {
            throw IllegalArgumentException("Require id nativeAdView as FrameLayout for splash layout xml")
        }

        if (findViewById<ShimmerFrameLayout?>(R.id.shimmer_container_native) == null) {
            throw IllegalArgumentException("Require id shimmer_container_native as ShimmerFrameLayout for splash layout xml")
        }

        if (findViewById<ShimmerFrameLayout?>(R.id.shimmer_container_native_layout2) == null) {
            throw IllegalArgumentException("Require id shimmer_container_native_layout2 as ShimmerFrameLayout for splash layout xml")
        }
        VslTemplate4FirstOpenSDK.isReady = true
    }

    /**
     * Syncs the template remote config, applies the template config and starts preloading ads.
     */
    override fun afterFetchRemote() {
        // The template remote config is synced first, because initTemplateConfig and the preloads
        // in requestLoadAds read it.
        super.afterFetchRemote()
        getVslTemplate4RemoteConfig().sync(FirebaseRemoteConfig.getInstance())
        VslTemplate4FirstOpenSDK.configTemplate = initTemplateConfig()
        requestLoadAds()
    }

    override fun attachBaseContext(newBase: Context) {
        // attachBaseContext runs before onCreate, so the language is stored before the base
        // context is attached. When the subclass gives null, en-US is set only if passLFOCriteria
        // is false and onboarding can show. Otherwise the stored selection stays as it is.
        val languageCode = initDefaultLanguage()
        if (languageCode == null) {
            if (getVslTemplate4RemoteConfig().passLFOCriteria.not()
                && vslPrefsManager.canShowOnboarding
            ) {
                vslPrefsManager.selectedLanguageCode = "en-US"
            }
        } else {
            vslPrefsManager.selectedLanguageCode = languageCode
        }
        super.attachBaseContext(newBase)
    }

    private fun requestNativeSplash() {
        // LAYOUT_1 selects the first shimmer container, and any other layout value selects the
        // second.
        val shimmerContainerNative =
            if (getVslTemplate4RemoteConfig().splashNativeLayout == LayoutNative.LAYOUT_1) {
                shimmerContainerOne
            } else {
                shimmerContainerTwo
            }
        NativeSplashUtils.requestNativeAd(
            activity = this,
            lifecycleOwner = this@VslTemplate4SplashActivity,
            adView = nativeAdView,
            shimmerContainerNative = shimmerContainerNative, object : AdCallback() {
                // Failures also set splashAdLoaded, so the countdown ends about three seconds
                // later instead of running all ten ticks.
                override fun onAdFailedToLoad(error: AdError) {
                    super.onAdFailedToLoad(error)
                    splashAdLoaded.set(true)
                }

                override fun onAdFailedToShow(error: AdError) {
                    super.onAdFailedToShow(error)
                    VslTemplate4FirstOpenSDK.logInfo("Native splash show failure")
                    splashAdLoaded.set(true)
                }

                override fun onAdImpression() {
                    super.onAdImpression()
                    VslTemplate4FirstOpenSDK.logInfo("Native splash impression")
                    splashAdLoaded.set(true)
                }
            })
        // The countdown starts alongside the request and is the only thing that sets bannerDone on
        // this path.
        startCountdownLoadAdAtBanner()
    }

    private fun requestLoadAds() {
        // These preload the primary LFO keys that openLanguageActivity checks first. The
        // impression callback later adds the fallback keys.
        if (vslPrefsManager.canShowLFO()) {
            lifecycleScope.launch(Dispatchers.IO) {
                NativeLFOUtils.preloadLF01NativeDoubleIds(
                    this@VslTemplate4SplashActivity,
                    "PRELOAD_KEY_NATIVE_LFO1_2FLOOR",
                    "PRELOAD_KEY_NATIVE_LFO1_2FLOOR_1"
                )
            }
            if (getVslTemplate4RemoteConfig().lfo2Enable) {
                // The duplicate high-floor LFO native needs both lfo2Enable and
                // lfo2showNativeHigh.
                if (getVslTemplate4RemoteConfig().lfo2showNativeHigh) {
                    NativeLFOUtils.preloadLFODup2Floor(this)
                }
            }
            if (getVslTemplate4RemoteConfig().obShowNativeHighOB1) {
                NativeOBUtils.preloadNativeOB1SingleId(this, "PRELOAD_KEY_NATIVE_OB1_2FLOOR")
            }
        } else if (vslPrefsManager.canShowOnboarding) {
            // Users who skip LFO but still see onboarding get the OB1 high-floor pair preloaded on
            // the IO dispatcher.
            lifecycleScope.launch(Dispatchers.IO) {
                NativeOBUtils.preloadNativeOB1DoubleIds(
                    this@VslTemplate4SplashActivity,
                    "PRELOAD_KEY_NATIVE_OB1_2FLOOR",
                    "PRELOAD_KEY_NATIVE_OB1_2FLOOR_1"
                )
            }
            // The full-screen onboarding native is preloaded only when its own remote flag is on.
            if (getVslTemplate4RemoteConfig().obShowNativeHighOBFullScr) {
                NativeOBUtils.preloadNativeFullScr2Floor(this)
            }
        }
    }
}

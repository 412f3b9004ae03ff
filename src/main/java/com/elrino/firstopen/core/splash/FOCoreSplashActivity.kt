package com.elrino.firstopen.core.splash

import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.ads.control.helper.banner.BannerAdHelper
import com.elrino.firstopen.R
import com.elrino.firstopen.core.CoreFirstOpenActivity
import com.elrino.firstopen.core.ads.AppOpenAdManager
import com.elrino.firstopen.core.ads.BannerFactory
import com.elrino.firstopen.core.ads.InterstitialAdManager
import com.elrino.firstopen.core.ads.appopenad.AppOpenResult
import com.elrino.firstopen.core.ads.safeResume
import com.elrino.firstopen.core.config.SplashConfiguration
import com.google.android.gms.ads.AdError
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.tasks.await
import kotlin.time.TimeSource
import kotlin.time.TimedValue
import com.ads.control.helper.banner.BannerAdParam
import com.ads.control.helper.banner.BannerListener
import com.ads.control.interstitial.InterstitialResult
import consent.ConsentManager

/**
 * Abstract base class for different style of splash screens.
 *
 * This class handles the loading and display of various ad types.
 */
abstract class FOCoreSplashActivity : CoreFirstOpenActivity() {
    companion object {
        /**
         * This is the minimum splash duration in milliseconds before the auto-shown full-screen ad
         * appears.
         */
        const val MAX_TIME_SPLASH_AWAIT = 3000L
    }

    private var adFullScreenResult: AdFullScreenResult? = null
    /**
     * The helper is built on first access, which happens inside fullScreenJob after onCreate,
     * because it needs the activity as context and lifecycle owner. It stays null for the NoAd
     * banner type.
     */
    private val bannerHelperLazy: BannerAdHelper? by lazy {
        val splashAdBannerType = getSplashBannerType()

        val bannerConfig = when (splashAdBannerType) {
            is SplashConfiguration.SplashAdBannerType.NoAd -> null
            is SplashConfiguration.SplashAdBannerType.Banner -> {
                BannerFactory.createBannerConfig(
                    adUnitId = splashAdBannerType.adUnitId,
                    isCollapsible = true,
                    false
                )
            }
        }

        bannerConfig?.let {
            BannerFactory.createBannerHelper(
                activity = this@FOCoreSplashActivity,
                lifecycleOwner = this@FOCoreSplashActivity,
                config = it
            )
        }
    }

    private fun getBannerHelper(): BannerAdHelper? = bannerHelperLazy

    /**
     * This job starts as soon as the activity object is constructed, before onCreate, on its own
     * scope rather than lifecycleScope, so it is not cancelled with the activity. A failed fetch
     * is only logged, and handleRemoteConfig still runs with whatever values the Remote Config
     * instance currently holds.
     */
    private val remoteFetchJob: Deferred<Unit> = CoroutineScope(Dispatchers.IO).async(Dispatchers.Default) {
        runCatching {
            Log.d(TAG, "Fetch firebase started")
            val start = TimeSource.Monotonic.markNow()
            return@runCatching FirebaseRemoteConfig.getInstance()
                .fetchAndActivate()
                .await()
                .also {
                    Log.d(TAG, "Fetch firebase successfully in ${start.elapsedNow()}")
                }
        }.onFailure {
            Log.e(TAG, "fatal", it)
        }

        val startHandle = TimeSource.Monotonic.markNow()
        handleRemoteConfig(FirebaseRemoteConfig.getInstance())
        Log.d(TAG, "Handle remote config in ${startHandle.elapsedNow()}")
    }

    /**
     * This job is lazy, so nothing loads until it is started or awaited. In SAME_TIME mode
     * onCreate starts it before the remote fetch finishes. In any other mode the await in onCreate
     * starts it only after afterFetchRemote, so the ad loads with the updated config.
     */
    private val fullScreenJob = lifecycleScope.async(
        context = Dispatchers.Main,
        start = CoroutineStart.LAZY
    ) {
        loadAnotherAd()
        loadBannerAd()
        loadAdFullScreen()
    }

    /**
     * This job is lazy and awaited first in onCreate, so neither the remote-config wait nor ad
     * loading begins until the consent check has reported back.
     */
    private val consentJob = lifecycleScope.async(
        context = Dispatchers.Main,
        start = CoroutineStart.LAZY
    ) {
        Log.d(TAG, "Start check consent manager")

        // This suspends until the consent listener fires. If the callback never arrives, the
        // splash flow stays here.
        suspendCancellableCoroutine<Boolean> { continuation ->
            val consentManager = ConsentManager(this@FOCoreSplashActivity)
            consentManager.gatherConsent {
                val itemConsentSuccess = consentManager.consentInformation.canRequestAds()
                Log.d(
                    TAG,
                    "Check consent manager successfully with isSuccess:$itemConsentSuccess"
                )

                continuation.safeResume(itemConsentSuccess)
            }
        }
    }

    /**
     * Retrieves the configuration type for the splash screen banner ad.
     * @return The `SplashAdBannerType` indicating the desired banner ad behavior.
     */
    abstract fun getSplashBannerType(): SplashConfiguration.SplashAdBannerType

    /**
     * Retrieves the configuration type for the splash screen full-screen ad.
     * @return The `SplashAdFullScreenType` indicating the desired full-screen ad behavior.
     */
    abstract fun getSplashFullScreenType(): SplashConfiguration.SplashAdFullScreenType

    /**
     * Retrieves the view where the banner ad should be displayed.
     * @return The `FrameLayout` to attach the banner ad.
     */
    abstract fun getBannerAdView(): FrameLayout?

    open fun afterFetchRemote() {}

    /**
     * The value returned here decides whether the full-screen ad loads in parallel with the remote
     * fetch or after it. Any value other than SAME_TIME behaves as sequential.
     */
    open fun getSplashLoadAdWithRemoteConfig(): SplashConfiguration.SplashLoadAdType {
        return SplashConfiguration.SplashLoadAdType.ALTERNATE
    }

    /**
     * Called before the splash ads start loading, so that other ads can be loaded as well.
     */
    open fun loadAnotherAd() {}

    /**
     * Called after the banner ad has been requested.
     */
    open fun onAdBannerRequest() {}

    /**
     * Called when banner ad is successfully loaded.
     */
    open fun onAdBannerLoaded() {}

    /**
     * Called when banner ad is failed to show.
     */
    open fun onAdBannerFailedToShow() {}

    /**
     * Called when full-screen ad is failed to load.
     */
    open fun onAdFullScreenFailedToLoad() {}

    /**
     * Called when full-screen ad is successfully loaded.
     */
    open fun onAdFullScreenLoaded() {}

    /**
     * Called when full-screen ad impression.
     */
    open fun onAdFullScreenImpression() {}

    /**
     * Called when full-screen ad clicked.
     */
    open fun onAdFullScreenClick() {}

    /**
     * Called when full-screen ad closed.
     */
    open fun onAdFullScreenClose() {}

    /**
     * Called when the splash operation completes, which can also occur if the splash ads fail to load.
     */
    abstract fun onAdFullScreenNextAction()

    abstract fun handleRemoteConfig(config: FirebaseRemoteConfig)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        lifecycleScope.launch {
            val starTime = System.currentTimeMillis()
            consentJob.await()

            if (getSplashLoadAdWithRemoteConfig() == SplashConfiguration.SplashLoadAdType.SAME_TIME) {
                // Start loading the full-screen ad while the remote config is still being fetched
                fullScreenJob.start()
            }

            remoteFetchJob.await()
            afterFetchRemote()

            adFullScreenResult = fullScreenJob.await()

            if (adFullScreenResult != null) {
                onAdFullScreenLoaded()
            } else {
                onAdFullScreenFailedToLoad()
            }

            // When no ad was loaded, onAdFullScreenFailedToLoad above is followed by
            // onAdFullScreenNextAction when auto show is enabled; otherwise the subclass calls
            // showAdFullScreen itself, which continues through onNext.
            if (adFullScreenResult == null) {
                if (autoShowSplashFullScreenTypeWhenReady()) {
                    onAdFullScreenNextAction()
                }
                return@launch
            }

            // When a subclass returns false here, the loaded ad is kept in adFullScreenResult, and
            // the subclass must call showAdFullScreen itself.
            if (!autoShowSplashFullScreenTypeWhenReady()) {
                return@launch
            }

            // This pads the splash to at least MAX_TIME_SPLASH_AWAIT from the start of this
            // coroutine. For example, 1200 ms elapsed gives an 1800 ms delay, and 4000 ms elapsed
            // gives 0. The upper bound keeps the delay within 3000 ms if the wall clock moves
            // backwards.
            delay(
                (
                    MAX_TIME_SPLASH_AWAIT - (System.currentTimeMillis() - starTime)
                    )
                    .coerceAtLeast(0L)
                    .coerceAtMost(MAX_TIME_SPLASH_AWAIT)
            )

            showAdFullScreen(
                onClick = { onAdFullScreenClick() },
                onImpression = { onAdFullScreenImpression() },
                onNext = { onAdFullScreenNextAction() },
                onClose = { onAdFullScreenClose() }
            )
        }
    }

    open fun autoShowSplashFullScreenTypeWhenReady() = true

    /**
     * Loads the banner/collapsible banner ad for the splash screen.
     */

    private fun loadBannerAd() {
        // The banner is skipped without any callback when the config has no banner or the subclass
        // supplies no container.
        val bannerHelper = getBannerHelper() ?: return
        val bannerAdView = getBannerAdView() ?: return

        val adBannerHelperCallback = object : BannerListener {
            override fun onBannerLoaded(adSize: ViewGroup) {
                onAdBannerLoaded()
            }

            fun onAdFailedToShow(adError: AdError) {
                onAdBannerFailedToShow()
            }
        }

        runCatching {
            bannerHelper.apply {
                containerView = bannerAdView
                shimmerFrameLayout = containerView?.findViewById(R.id.shimmer_container_banner)

                // Only update the views while the lifecycle is between CREATED and RESUMED
                val state = lifecycleOwner.lifecycle.currentState
                // Views are only touched in lifecycle states from CREATED up to RESUMED.
                if (state.isAtLeast(Lifecycle.State.CREATED) &&
                    state <= Lifecycle.State.RESUMED
                ) {
                    // When ads cannot be requested, both the container and the shimmer are hidden
                    // so no empty space is left.
                    if (!canRequestAds()) {
                        containerView?.visibility = View.GONE
                        shimmerFrameLayout?.visibility = View.GONE
                    }

                    val loadedView = viewGroup
                    // A banner that was already loaded is shown immediately instead of waiting for
                    // a new request.
                    if (hasLoadedAd() && loadedView != null) {
                        showBanner(
                            bannerAdView,
                            loadedView,
                            bannerSize
                        )
                    }
                }
            }
        }

        Log.d(TAG, "Start load ad splash")
        bannerHelper.run {
            // The listener is registered before requestAds so that a load completing during the
            // request is still reported to onAdBannerLoaded.
            listeners.add(adBannerHelperCallback)
            requestAds(
                BannerAdParam.Request
            )
            onAdBannerRequest()
        }
    }

    /**
     * Displays the splash screen ad based on the provided parameters.
     */
    internal suspend fun showAdFullScreen(
        onClick: () -> Unit,
        onImpression: () -> Unit,
        onNext: () -> Unit,
        onClose: () -> Unit
    ) {
        // This dispatches on the result stored by onCreate. Before the load finishes it is null,
        // which takes the onNext path.
        when (val result = adFullScreenResult) {
            is AdFullScreenResult.AppOpenAd -> {
                AppOpenAdManager.showAppOpenAd(
                    this@FOCoreSplashActivity,
                    result.appOpenResult,
                    onClick = onClick,
                    onImpression = onImpression,
                    onNext = onNext,
                    onClose = onClose
                )
                Log.d(TAG, "showAppOpenAd")
            }

            is AdFullScreenResult.InterstitialAd -> {
                InterstitialAdManager.showInterstitialAd(
                    this@FOCoreSplashActivity,
                    result.interstitialResult,
                    onClick,
                    onImpression,
                    onNext,
                    onClose
                )
                Log.d(TAG, "showInterstitialAd")
            }

            // With no loaded ad, the flow moves on at once through onNext, without any click,
            // impression or close callbacks.
            null -> {
                onNext()
            }
        }
    }

    /**
     * Initiates the loading of the full-screen splash ad.
     */
    private suspend fun loadAdFullScreen(): AdFullScreenResult? {
        val adType = getSplashFullScreenType()

        return when (adType) {
            is SplashConfiguration.SplashAdFullScreenType.NoAd -> null

            is SplashConfiguration.SplashAdFullScreenType.InterstitialAd -> {
                val start = TimeSource.Monotonic.markNow()
                // A null result from the manager is passed through as null, meaning a failed load.
                InterstitialAdManager.loadInterstitialAd(this, adType.adUnitId)
                    .let { result ->
                        result?.let { AdFullScreenResult.InterstitialAd(result) }
                    }.also {
                        Log.d(
                            TAG,
                            "loadInterstitialAd complete in ${
                                start.elapsedNow()
                            }"
                        )
                    }
            }

            is SplashConfiguration.SplashAdFullScreenType.AppOpenAd -> {
                val start = TimeSource.Monotonic.markNow()
                // As with the interstitial, a null manager result becomes null rather than a
                // failure value.
                AppOpenAdManager.loadAppOpenAd(
                    this,
                    adType.adUnitId
                ).let { result ->
                    result?.let { AdFullScreenResult.AppOpenAd(result) }
                }.also {
                    val cost = start.elapsedNow()
                    Log.d(
                        TAG,
                        "loadAppOpenAd complete with result:${TimedValue(it, cost)} in $cost"
                    )
                }
            }
        }
    }

    /**
     * This wraps whichever full-screen ad was loaded so that showAdFullScreen can route it to the
     * matching manager.
     */
    sealed interface AdFullScreenResult {
        data class InterstitialAd(
            val interstitialResult: InterstitialResult
        ) : AdFullScreenResult

        data class AppOpenAd(val appOpenResult: AppOpenResult) : AdFullScreenResult
    }
}

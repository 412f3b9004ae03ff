/*
 * Base onboarding page that shows a full-screen native ad and can advance itself through an
 * auto-next job. The ad helper comes from the host, or from the subclass when the host has none,
 * and it is set up on first selection with forwarding callbacks. Each selection starts a new
 * auto-next job, turns off app-open ads on resume, activates the helper and requests an ad.
 * Unselection restores the resume setting, deactivates the helper, tells the job the page is gone
 * and logs the time spent. Navigation requests from the job are passed to the host.
 */
package com.elrino.firstopen.core.onboarding

import android.content.Context
import com.ads.control.ads.AdCallback
import com.ads.control.ads.AdError
import com.ads.control.ads.AppOpenManager
import com.ads.control.helper.adnative.NativeAdHelper
import com.ads.control.helper.adnative.preload.AdNativePreloadConfig
import com.elrino.firstopen.core.onboarding.component.FOOnboardingHost
import com.elrino.firstopen.core.onboarding.component.OnboardingFragmentLazyPager
import com.elrino.firstopen.core.onboarding.job.OnboardingAutoNextAdFullscreenJob
import com.elrino.firstopen.utils.FOLogger
import com.elrino.firstopen.utils.FirebaseAnalyticsUtils
import java.util.concurrent.atomic.AtomicBoolean
import com.ads.control.helper.adnative.AdVisibility
import com.ads.control.helper.adnative.NativeAdParam

abstract class FOCoreOnboardingNativeAdFullScreenFragment :
    OnboardingFragmentLazyPager(),
    FOOnboardingHost.Children.AdFullScreen, OnboardingAutoNextAdFullscreenJob.AutoNextAdCallback {
    private lateinit var parentOnboarding: FOOnboardingHost.Parent
    final override val parent get() = parentOnboarding

    private var lastUpdateTime = System.currentTimeMillis()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails fast with ClassCastException when the host activity does not implement
        // FOOnboardingHost.Parent.
        parentOnboarding =
            context as? FOOnboardingHost.Parent
                ?: throw ClassCastException("You need using with interface FOOnboardingHost")
    }

    open fun provideNativeAdHelperManual(): NativeAdHelper? = null
    /**
     * The host-provided helper wins; provideNativeAdHelperManual is used only when the host
     * returns null.
     */
    val nativeAdHelper: NativeAdHelper? by lazy {
        parentOnboarding.getChildrenNativeAd(this)
            ?: provideNativeAdHelperManual()
    }

    open fun applyPropertyNativeAd(nativeAdHelper: NativeAdHelper) {

    }

    /**
     * compareAndSet on this flag limits setupNativeAd to the first selection, so the ad callback
     * is added to the helper only once.
     */
    private val selectionHandled = AtomicBoolean(false)
    private fun setupNativeAd(): NativeAdHelper? {
        val nativeAdHelper = this.nativeAdHelper ?: return null
        nativeAdHelper.visibilityWhenNoAd = AdVisibility.GONE

        containerNativeAd?.let(nativeAdHelper::setNativeContentView)
        shimmerNativeAd?.let(nativeAdHelper::setShimmerLayoutView)

        applyPropertyNativeAd(nativeAdHelper)

        // Applied after applyPropertyNativeAd, so it overrides any preload setting the subclass
        // made.
        nativeAdHelper.preloadConfig = AdNativePreloadConfig(3)
        // Routes load, show and impression events to the open hooks below.
        nativeAdHelper.adCallbackManager.addCallback(object : AdCallback() {
            override fun onAdFailedToLoad(adError: AdError?) {
                super.onAdFailedToLoad(adError)
                this@FOCoreOnboardingNativeAdFullScreenFragment.onNativeAdFailedToLoad(adError)
            }

            override fun onAdFailedToShow(adError: AdError?) {
                super.onAdFailedToShow(adError)
                this@FOCoreOnboardingNativeAdFullScreenFragment.onNativeAdFailedToShow(adError)
            }

            override fun onAdImpression() {
                super.onAdImpression()
                this@FOCoreOnboardingNativeAdFullScreenFragment.onNativeAdImpression()
            }
        })

        return nativeAdHelper
    }

    open fun onNativeAdFailedToLoad(adError: AdError?) {

    }
    open fun onNativeAdFailedToShow(adError: AdError?) {

    }
    open fun onNativeAdImpression() {

    }

    private var autoNextJob: OnboardingAutoNextAdFullscreenJob? = null

    // replaces any previous auto-next job with a fresh one
    private fun handleNextPageJob() {
        // Without a helper, or with auto-next off, any existing job is left as it is.
        val nativeAdHelper = nativeAdHelper ?: return
        if (!enableAutoNextPage()) return
        autoNextJob?.release()
        val job = OnboardingAutoNextAdFullscreenJob(nativeAdHelper, this, this)
        autoNextJob = job
        job.start()
    }

    override fun shouldCancelAdNextScreen() = false

    override fun cancelAdNextScreen() {
        parentOnboarding.cancelAdNextScreen()
    }

    override fun nextScreen() {
        parentOnboarding.nextPage()
    }

    override fun onFragmentSelected() {
        FOLogger.d(TAG, "onFragmentSelected")
        if (selectionHandled.compareAndSet(false, true)) {
            setupNativeAd()
        }
        val nativeAdHelper = this.nativeAdHelper ?: return
        handleNextPageJob()
        // App-open ads on resume stay off while this page is shown and are turned back on in
        // onFragmentUnSelected.
        AppOpenManager.getInstance().setAppResumeEnabled(false)
        nativeAdHelper.setActive(true)
        autoNextJob?.invokeVisiblePage()
        // Unlike the content page, this page requests an ad on every selection, not just the
        // first.
        requestAd()
    }

    override fun onFragmentUnSelected() {
        FOLogger.d(TAG, "onFragmentUnSelected")
        val nativeAdHelper = this.nativeAdHelper
        if (nativeAdHelper != null) {
            // Re-enabled only when a helper exists, matching the early return in
            // onFragmentSelected.
            AppOpenManager.getInstance().setAppResumeEnabled(true)
            nativeAdHelper.setActive(false)
            autoNextJob?.invokeGonePage()
        }

        val endTime = System.currentTimeMillis()
        val requiredTime = endTime - lastUpdateTime
        // Logged for this page at any index, using the time since the last updateUI or, if there
        // was none, since construction.
        FirebaseAnalyticsUtils.logEventCompleteOB3(requiredTime)
    }

    override fun requestAd() {
        nativeAdHelper?.requestAds(NativeAdParam.Request)
    }

    override fun updateUI() {
        lastUpdateTime = System.currentTimeMillis()
    }

    private companion object {
        const val TAG = "OnboardingNativeAdFullScreen"
    }
}

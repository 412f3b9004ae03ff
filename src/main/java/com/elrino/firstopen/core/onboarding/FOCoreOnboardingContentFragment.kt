/*
 * Base onboarding page that shows an optional native ad supplied by the host activity and reports
 * the time spent on the page. On first selection it binds the ad views and subclass hooks. Each
 * selection then activates the helper and requests an ad if the page has ads enabled and is either
 * new or allowed to reload. Unselection deactivates the helper and logs the elapsed time. cancelAd
 * turns ads off for the rest of the fragment's life.
 */
package com.elrino.firstopen.core.onboarding

import android.content.Context
import com.ads.control.helper.adnative.NativeAdHelper
import com.ads.control.helper.adnative.preload.AdNativePreloadConfig
import com.elrino.firstopen.core.onboarding.component.FOOnboardingHost
import com.elrino.firstopen.core.onboarding.component.OnboardingFragmentLazyPager
import com.elrino.firstopen.utils.FOLogger
import com.elrino.firstopen.utils.FirebaseAnalyticsUtils
import java.util.concurrent.atomic.AtomicBoolean
import com.ads.control.helper.adnative.AdVisibility
import com.ads.control.helper.adnative.NativeAdParam

abstract class FOCoreOnboardingContentFragment : OnboardingFragmentLazyPager(),
    FOOnboardingHost.Children.Onboarding {
    private lateinit var parentOnboarding: FOOnboardingHost.Parent
    final override val parent: FOOnboardingHost.Parent
        get() = parentOnboarding
    /**
     * Start of the timed interval: the construction time, until updateUI resets it.
     */
    private var lastUpdateTime = System.currentTimeMillis()
    val isFirstVisible = AtomicBoolean(true)
    override fun onAttach(context: Context) {
        super.onAttach(context)
        parentOnboarding = context as FOOnboardingHost.Parent
    }

    override fun requestAd() {
        nativeAdHelper?.requestAds(NativeAdParam.Request)
    }

    override fun updateUI() {
        lastUpdateTime = System.currentTimeMillis()
    }

    open fun applyPropertyNativeAd(nativeAdHelper: NativeAdHelper) {

    }

    internal val nextPage get() = parent.getNextChildren(this)
    private fun setupNativeAd(): NativeAdHelper? {
        val nativeAdHelper = this.nativeAdHelper ?: return null

        // Set before applyPropertyNativeAd, so a subclass can still override the preload settings.
        nativeAdHelper.preloadConfig = AdNativePreloadConfig(3)
        nativeAdHelper.visibilityWhenNoAd = AdVisibility.INVISIBLE

        containerNativeAd?.let(nativeAdHelper::setNativeContentView)
        shimmerNativeAd?.let(nativeAdHelper::setShimmerLayoutView)

        applyPropertyNativeAd(nativeAdHelper)

        return nativeAdHelper
    }

    private var nativeAdEnabled = true

    override fun onFragmentUnSelected() {
        nativeAdHelper?.setActive(false)

        // track the time spent on this page
        val endTime = System.currentTimeMillis()
        val requiredTime = endTime - lastUpdateTime

        // Only indices 0, 1 and 3 are logged; any other position logs nothing.
        when (parentOnboarding.getIndexOfChildren(this)) {
            0 -> FirebaseAnalyticsUtils.logEventCompleteOB1(requiredTime)
            1 -> FirebaseAnalyticsUtils.logEventCompleteOB2(requiredTime)
            3 -> FirebaseAnalyticsUtils.logEventCompleteOB4(requiredTime)
        }
    }

    open fun onFragmentFirstVisible() = Unit

    open fun enableNativeAdByRemoteConfig(): Boolean = false

    override fun onFragmentSelected() {

        if (isFirstVisible.get()) {
            setupNativeAd()
            onFragmentFirstVisible()
        }

        nativeAdHelper?.setActive(true)

        // load the ad on the first visit, or again when returning if the page allows it
        val needReload =
            isFirstVisible.get() || enableReloadAdWhenReturnPage()
        // Read again on every selection; a false set earlier by cancelAd is kept.
        nativeAdEnabled = nativeAdEnabled && enableNativeAdByRemoteConfig()

        // For example, on a return visit with reload disabled, needReload is false and no request
        // is made, even though the helper was set active.
        if (nativeAdEnabled && needReload) {
            requestAd()
        }

        // Cleared only after the checks above, so setup and the first-visit load happen on the
        // first selection only.
        isFirstVisible.set(false)
    }

    /**
     * Resolved on first use; onAttach must have run, because this reads parentOnboarding.
     */
    private val nativeAdHelper: NativeAdHelper? by lazy {
        parentOnboarding.getChildrenNativeAd(this)
    }

    override fun cancelAd() {
        FOLogger.d(TAG, "cancelAd()")
        // Since onFragmentSelected only ever ANDs this flag, false here stops all later requests
        // from that method.
        nativeAdEnabled = false
        nativeAdHelper?.cancel()
    }

    private companion object {
        const val TAG = "OnboardingContentFragment"
    }
}

/*
 * Base for onboarding pages that read their content from the arguments, check that the layout
 * holds the ad container, shimmer and next button, and link page selection to the hosting
 * onboarding activity. Subclasses only choose a layout; on selection, ads are preloaded on first
 * visibility, the dots indicator is shown, and the next button advances the parent pager.
 */
package com.elrino.firstopen.vsltemplate4.onboarding.ob1

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import com.elrino.firstopen.R
import com.elrino.firstopen.core.ads.config.NativeConfig
import com.elrino.firstopen.core.onboarding.FOCoreOnboardingContentFragment
import com.elrino.firstopen.vsltemplate4.VslTemplate4FirstOpenSDK
import com.elrino.firstopen.vsltemplate4.admanager.nativead.ob.NativeOBUtils
import com.elrino.firstopen.vsltemplate4.onboarding.VslTemplate4OnboardingActivity
import com.elrino.firstopen.vsltemplatecore.config.OnboardingConfig
import com.facebook.shimmer.ShimmerFrameLayout

internal abstract class VslTemplate4Onboarding1BaseFragment : FOCoreOnboardingContentFragment() {
    abstract val TAG: String

    /**
     * Read once on first access and then cached; missing arguments, such as a fragment built
     * without newInstance, throw IllegalArgumentException.
     */
    private val lazyContent by lazy {
        arguments?.getParcelable<OnboardingConfig.IOnboardingData.OnboardingContent>(
            ARG_SCREEN_TYPE
        ) ?: throw IllegalArgumentException("No arguments for $ARG_SCREEN_TYPE")
    }

    companion object {
        const val ARG_SCREEN_TYPE = "ARG_SCREEN_TYPE"
    }

    val dataOnboardingContent
        get() = lazyContent

    override val nativeConfig: NativeConfig?
        get() = null

    /**
     * Looked up on each access, so using it before onViewCreated or after the view is destroyed
     * makes requireView throw.
     */
    override val containerNativeAd: FrameLayout
        get() = requireView().findViewById(R.id.nativeAdView)
    override val shimmerNativeAd: ShimmerFrameLayout
        get() = requireView().findViewById(R.id.shimmer_container_native)

    override fun enableNativeAdByRemoteConfig(): Boolean {
        return NativeOBUtils.isEnableNativeOB1()
    }

    /**
     * Ads for this page's index are preloaded only while isFirstVisible is set, but the dots
     * indicator is shown on every selection; both casts throw if the host is not
     * VslTemplate4OnboardingActivity.
     */
    override fun onFragmentSelected() {
        if (isFirstVisible.get()) {
            (activity as VslTemplate4OnboardingActivity).preloadAds(
                parent.getIndexOfChildren(this)
            )
        }
        (activity as VslTemplate4OnboardingActivity).getDotsIndicator().visibility = View.VISIBLE
        super.onFragmentSelected()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        VslTemplate4FirstOpenSDK.logInfo("$TAG is showing")
        // Fails fast, before the superclass setup runs, when the layout lacks any of the three
        // required views.
        view.findViewById<FrameLayout>(R.id.nativeAdView)
            ?: throw IllegalArgumentException("Require id nativeAdView as FrameLayout for fragment_onboarding.xml")
        view.findViewById<ShimmerFrameLayout>(R.id.shimmer_container_native)
            ?: throw IllegalArgumentException("Require id shimmer_container_native as ShimmerFrameLayout for fragment_onboarding.xml")
        view.findViewById<View>(R.id.btnNextOnboarding)
            ?: throw IllegalArgumentException("Require id btnNextOnboarding as View for fragment_onboarding.xml")
        super.onViewCreated(view, savedInstanceState)
    }

    override fun updateUI() {
        super.updateUI()
        // Each click moves the parent pager to its next page.
        requireView().findViewById<View>(R.id.btnNextOnboarding).setOnClickListener {
            parent.nextPage()
        }
    }
}

/*
 * Shows an onboarding content page whose layout comes from an OnboardingContent argument and whose
 * native ad slot is gated by per-position remote config flags. On its first selection it asks the
 * activity to preload ads for its position. Every selection makes the dots indicator visible
 * again, undoing what the full-screen ad page may have hidden. The next button advances the pager.
 */
package com.elrino.firstopen.vsltemplate1.onboarding

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.core.os.bundleOf
import androidx.core.view.isVisible

import com.elrino.firstopen.R
import com.elrino.firstopen.core.ads.config.NativeConfig
import com.elrino.firstopen.core.onboarding.FOCoreOnboardingContentFragment
import com.elrino.firstopen.vsltemplate1.data.remoteconfig.vslRemoteFirstOpen
import com.elrino.firstopen.vsltemplatecore.config.OnboardingConfig
import com.facebook.shimmer.ShimmerFrameLayout

class VslFOOnboardingFragment : FOCoreOnboardingContentFragment() {
    override val nativeConfig: NativeConfig?
        get() = null

    override fun enableNativeAdByRemoteConfig(): Boolean {
        // Only positions 0, 1 and 3 have a flag. Any other position, such as 2, falls to else and
        // keeps the ad enabled.
        return when (parent.getIndexOfChildren(this)) {
            0 -> vslRemoteFirstOpen.obShowNativeOb1
            1 -> vslRemoteFirstOpen.obShowNativeOb2
            3 -> vslRemoteFirstOpen.obShowNativeOb4
            else -> true
        }
    }

    /**
     * Read lazily from the bundle built by newInstance, and throws if it is absent when
     * getLayoutRes first needs the layout id.
     */
    private val contentConfig by lazy {
        arguments?.getParcelable<OnboardingConfig.IOnboardingData.OnboardingContent>(ARG_SCREEN_TYPE)
            ?: throw IllegalArgumentException("No arguments for ARG_SCREEN_TYPE")
    }

    override val containerNativeAd: FrameLayout
        get() = requireView().findViewById(R.id.nativeAdView)
    override val shimmerNativeAd: ShimmerFrameLayout
        get() = requireView().findViewById(R.id.shimmer_container_native)
    override fun getLayoutRes(): Int = contentConfig.layoutId

    private fun goToNextPage(view: View) {
        parent.nextPage()
    }

    companion object {
        const val ARG_SCREEN_TYPE = "ARG_SCREEN_TYPE"
        fun newInstance(data: OnboardingConfig.IOnboardingData.OnboardingContent) =
            VslFOOnboardingFragment().apply {
                arguments = bundleOf(
                    ARG_SCREEN_TYPE to data
                )
            }
    }

    /**
     * No safe call is needed here, since onViewCreated has already required btnNextOnboarding to
     * exist.
     */
    override fun updateUI() {
        super.updateUI()
        requireView().findViewById<View>(R.id.btnNextOnboarding)
            .setOnClickListener(::goToNextPage)
    }

    override fun onFragmentSelected() {
        // Preloading is requested only while isFirstVisible is set, passing this page's position
        // so the activity can choose what to load.
        if (this.isFirstVisible.get()) {
            (activity as VslFOOnboardingActivity).preloadAds(parent.getIndexOfChildren(this))
        }
        (activity as VslFOOnboardingActivity).getDotsIndicator().isVisible = true
        super.onFragmentSelected()
    }

    /**
     * Required views are checked before super.onViewCreated so a wrong layout fails with a message
     * naming the missing id.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (view.findViewById<View?>(R.id.nativeAdView) == null) {
            throw IllegalArgumentException("Require id nativeAdView as FrameLayout for fragment_onboarding.xml")
        }
        if (view.findViewById<View?>(R.id.shimmer_container_native) == null) {
            throw IllegalArgumentException("Require id shimmer_container_native as ShimmerFrameLayout for fragment_onboarding.xml")
        }
        if (view.findViewById<View?>(R.id.btnNextOnboarding) == null) {
            throw IllegalArgumentException("Require id btnNextOnboarding as View for fragment_onboarding.xml")
        }
        super.onViewCreated(view, savedInstanceState)
    }
}

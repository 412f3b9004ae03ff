/*
 * Shows an onboarding content page whose native ad is turned on or off by the page's position in
 * the parent. The layout comes from the parcelable content passed to newInstance. On first
 * selection the page asks the hosting activity to preload ads for its position, and every
 * selection shows the dots indicator. The next button advances the parent, and onViewCreated
 * checks the required views before base setup.
 */
package com.elrino.firstopen.vsltemplate3.onboarding

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import com.elrino.firstopen.R as AppResourceIds
import com.elrino.firstopen.core.ads.config.NativeConfig
import com.elrino.firstopen.core.onboarding.FOCoreOnboardingContentFragment
import com.elrino.firstopen.vsltemplate3.admanager.NativeOBUtils
import com.elrino.firstopen.vsltemplate3.data.remoteconfig.vslTemplate3RemoteConfig
import com.elrino.firstopen.vsltemplatecore.config.OnboardingConfig
import com.facebook.shimmer.ShimmerFrameLayout

// override show native on fragment based config
class VslTemplate3OnboardingFragment : FOCoreOnboardingContentFragment() {

    /**
     * Read lazily from the arguments set by newInstance; the first access throws if they are
     * missing.
     */
    private val screenContent: OnboardingConfig.IOnboardingData.OnboardingContent by lazy {
        arguments?.getParcelable(ARG_SCREEN_TYPE)
            ?: throw IllegalArgumentException("No arguments for ARG_SCREEN_TYPE")
    }

    companion object {
        const val ARG_SCREEN_TYPE = "ARG_SCREEN_TYPE"

        /**
         * Stores the content under ARG_SCREEN_TYPE for screenContent to read back.
         */
        fun newInstance(data: OnboardingConfig.IOnboardingData.OnboardingContent): VslTemplate3OnboardingFragment {
            return VslTemplate3OnboardingFragment().apply {
                arguments = bundleOf(
                    ARG_SCREEN_TYPE to data
                )
            }
        }
    }

    override fun enableNativeAdByRemoteConfig(): Boolean {
        // Position 0 uses the NativeOBUtils flag, and positions 1 and 3 use remote config values.
        // Any other position, such as 2, always enables the ad.
        val index = parent.getIndexOfChildren(this)
        return when (index) {
            0 -> NativeOBUtils.isEnableNativeOB1()
            1 -> vslTemplate3RemoteConfig.obShowNativeOb2
            3 -> vslTemplate3RemoteConfig.obShowNativeOb4
            else -> true
        }
    }

    override fun updateUI() {
        super.updateUI()
        // No null check is needed here because onViewCreated already required btnNextOnboarding.
        requireView().findViewById<View>(AppResourceIds.id.btnNextOnboarding).setOnClickListener {
            parent.nextPage()
        }
    }

    override val nativeConfig: NativeConfig? get() {
        return null
    }

    override fun getLayoutRes(): Int {
        return screenContent.layoutId
    }

    override val containerNativeAd: FrameLayout get() {
        return requireView().findViewById(AppResourceIds.id.nativeAdView)
    }

    override val shimmerNativeAd: ShimmerFrameLayout get() {
        return requireView().findViewById(AppResourceIds.id.shimmer_container_native)
    }

    override fun onFragmentSelected() {
        // Preload Ads data based on current index before when view is shown
        if (isFirstVisible.get()) {
            (activity as VslTemplate3OnboardingActivity).preloadAds(
                position = parent.getIndexOfChildren(this)
            )
        }
        (activity as VslTemplate3OnboardingActivity).getDotsIndicator().visibility = View.VISIBLE
        // The dots are made visible on every selection, which undoes the INVISIBLE state the
        // full-screen ad page may have left.
        super.onFragmentSelected()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Fails early, with the layout named in the message, if the views used by the getters and
        // updateUI are missing.
        requireNotNull(view.findViewById<View>(AppResourceIds.id.nativeAdView)) {
            "Require id nativeAdView as FrameLayout for fragment_onboarding.xml"
        }
        requireNotNull(view.findViewById<View>(AppResourceIds.id.shimmer_container_native)) {
            "Require id shimmer_container_native as ShimmerFrameLayout for fragment_onboarding.xml"
        }
        requireNotNull(view.findViewById<View?>(AppResourceIds.id.btnNextOnboarding)) {
            "Require id btnNextOnboarding as View for fragment_onboarding.xml"
        }
        super.onViewCreated(view, savedInstanceState)
    }
}

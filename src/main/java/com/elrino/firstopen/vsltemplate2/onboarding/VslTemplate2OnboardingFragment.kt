/*
 * Shows a content onboarding page whose layout comes from parcelable arguments and whose inline
 * native ad is switched on or off per page position by remote config. On first selection it asks
 * the host activity to preload ads for its index, and it always makes the dots indicator visible.
 * The next button, required in the layout, advances the parent pager.
 */
package com.elrino.firstopen.vsltemplate2.onboarding

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import com.elrino.firstopen.R
import com.elrino.firstopen.core.ads.config.NativeConfig
import com.elrino.firstopen.core.onboarding.FOCoreOnboardingContentFragment
import com.elrino.firstopen.vsltemplate2.data.remoteconfig.vslTemplate2RemoteConfig
import com.elrino.firstopen.vsltemplatecore.config.OnboardingConfig
import com.facebook.shimmer.ShimmerFrameLayout

class VslTemplate2OnboardingFragment : FOCoreOnboardingContentFragment() {
    companion object {
        const val ARG_SCREEN_TYPE = "ARG_SCREEN_TYPE"

        fun newInstance(data: OnboardingConfig.IOnboardingData.OnboardingContent): VslTemplate2OnboardingFragment {
            return VslTemplate2OnboardingFragment().apply {
                arguments = bundleOf(ARG_SCREEN_TYPE to data)
            }
        }
    }

    /**
     * Read lazily and cached; throws IllegalArgumentException if the arguments or the parcelable
     * are missing.
     */
    private val dataOnboardingContent: OnboardingConfig.IOnboardingData.OnboardingContent by lazy {
        arguments?.getParcelable(ARG_SCREEN_TYPE)
            ?: throw IllegalArgumentException("No arguments for ARG_SCREEN_TYPE")
    }

    override fun getLayoutRes(): Int {
        return dataOnboardingContent.layoutId
    }

    override val containerNativeAd: FrameLayout get() =
        requireView().findViewById(R.id.nativeAdView)

    override val shimmerNativeAd: ShimmerFrameLayout get() =
        requireView().findViewById(R.id.shimmer_container_native)


    override val nativeConfig: NativeConfig? get() {
        return null
    }

    override fun enableNativeAdByRemoteConfig(): Boolean {
        // Only indexes 0, 1 and 3 consult remote flags; for example, a page at index 2 or 5 always
        // enables the ad. The result depends on the index the parent reports for this fragment.
        return when (parent.getIndexOfChildren(this)) {
            0 -> {
                vslTemplate2RemoteConfig.obShowNativeOb1
            }

            1 -> {
                vslTemplate2RemoteConfig.obShowNativeOb2
            }

            3 -> {
                vslTemplate2RemoteConfig.obShowNativeOb4
            }

            else -> {
                true
            }
        }
    }

    override fun onFragmentSelected() {
        // Guarded by isFirstVisible, so preloadAds runs only while that flag is set; the index
        // tells the activity which page triggered the preload.
        if(isFirstVisible.get()) {
            (activity as VslTemplate2OnboardingActivity).preloadAds(parent.getIndexOfChildren(this))
        }
        (activity as VslTemplate2OnboardingActivity).dotsIndicator.visibility = View.VISIBLE
        super.onFragmentSelected()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Checked before super.onViewCreated so a layout missing an id fails with a named message;
        // the button must exist because updateUI uses it without a null check.
        require(view.findViewById<View?>(R.id.nativeAdView) != null) { "Require id nativeAdView as FrameLayout for fragment_onboarding.xml" }
        require(view.findViewById<View?>(R.id.shimmer_container_native) != null) { "Require id shimmer_container_native as ShimmerFrameLayout for fragment_onboarding.xml" }
        require(view.findViewById<View?>(R.id.btnNextOnboarding) != null) { "Require id btnNextOnboarding as View for fragment_onboarding.xml" }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun updateUI() {
        // Base setup runs first, then the next button is wired to the parent's nextPage.
        super.updateUI()
        requireView().findViewById<View>(R.id.btnNextOnboarding).setOnClickListener {
            parent.nextPage()
        }
    }
}

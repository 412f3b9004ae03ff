/*
 * Hosts a content page of the onboarding pager that may carry a native ad, with its layout taken
 * from the OnboardingContent passed through newInstance. Whether the ad is enabled depends on the
 * page's index in the parent, mapped to remote-config flags. On its first selection the page asks
 * the activity to preload ads for that index. Required views are checked in onViewCreated before
 * the base class runs.
 */
package com.elrino.firstopen.vsltemplate4.onboarding

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import com.elrino.firstopen.R
import com.elrino.firstopen.core.ads.config.NativeConfig
import com.elrino.firstopen.core.onboarding.FOCoreOnboardingContentFragment
import com.elrino.firstopen.vsltemplate4.admanager.nativead.ob.NativeOBUtils
import com.elrino.firstopen.vsltemplate4.data.remoteconfig.getVslTemplate4RemoteConfig
import com.elrino.firstopen.vsltemplatecore.config.OnboardingConfig
import com.facebook.shimmer.ShimmerFrameLayout

class VslTemplate4OnboardingFragment : FOCoreOnboardingContentFragment() {

    /**
     * Throws when the arguments lack ARG_SCREEN_TYPE, which getLayoutRes hits first.
     */
    private val dataOnboardingContent: OnboardingConfig.IOnboardingData.OnboardingContent by lazy {
        arguments?.getParcelable<OnboardingConfig.IOnboardingData.OnboardingContent>(
            ARG_SCREEN_TYPE
        )
            ?: throw IllegalArgumentException("No arguments for $ARG_SCREEN_TYPE")
    }

    override val shimmerNativeAd: ShimmerFrameLayout
        get() = requireView().findViewById(com.elrino.firstopen.vsltemplate4.R.id.shimmer_container_native)

    override val containerNativeAd: FrameLayout
        get() = requireView().findViewById(R.id.nativeAdView)

    override val nativeConfig: NativeConfig?
        get() = null

    override fun getLayoutRes(): Int = dataOnboardingContent.layoutId

    /**
     * No null check is needed here because onViewCreated has already required btnNextOnboarding.
     */
    override fun updateUI() {
        super.updateUI()

        requireView()
            .findViewById<View>(R.id.btnNextOnboarding)
            .setOnClickListener {
                parent.nextPage()
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        view.findViewById<View>(R.id.nativeAdView)
            ?: throw IllegalArgumentException("Require id nativeAdView as FrameLayout for fragment_onboarding.xml")
        view.findViewById<View>(com.elrino.firstopen.vsltemplate4.R.id.shimmer_container_native)
            ?: throw IllegalArgumentException("Require id shimmer_container_native as ShimmerFrameLayout for fragment_onboarding.xml")
        view.findViewById<View>(R.id.btnNextOnboarding)
            ?: throw IllegalArgumentException("Require id btnNextOnboarding as View for fragment_onboarding.xml")
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Index 0 uses isEnableNativeOB1, index 1 uses obShowNativeOb2, and index 3 uses
     * obShowNativeOb4. Index 2 and any other index fall through to true.
     */
    override fun enableNativeAdByRemoteConfig(): Boolean {
        return when (parent.getIndexOfChildren(this)) {
            0 -> {
                NativeOBUtils.isEnableNativeOB1()
            }

            1 -> {
                getVslTemplate4RemoteConfig().obShowNativeOb2
            }

            3 -> {
                getVslTemplate4RemoteConfig().obShowNativeOb4
            }

            else -> {
                true
            }
        }
    }

    /**
     * isFirstVisible is read before super.onFragmentSelected(), so the preload runs on the
     * selection where the flag still reads true. Unlike the full-screen page, the dots are shown
     * unconditionally here.
     */
    override fun onFragmentSelected() {
        if (isFirstVisible.get()) {
            (activity as VslTemplate4OnboardingActivity).preloadAds(parent.getIndexOfChildren(this))
        }
        (activity as VslTemplate4OnboardingActivity).getDotsIndicator().visibility =
            View.VISIBLE
        super.onFragmentSelected()
    }

    companion object {
        const val ARG_SCREEN_TYPE = "ARG_SCREEN_TYPE"

        /**
         * The data is stored under ARG_SCREEN_TYPE, where dataOnboardingContent reads it back.
         */
        fun newInstance(data: OnboardingConfig.IOnboardingData.OnboardingContent): VslTemplate4OnboardingFragment {
            return VslTemplate4OnboardingFragment().apply {
                arguments = bundleOf(
                    ARG_SCREEN_TYPE to data
                )
            }
        }
    }
}

/*
 * Shows an onboarding page that fills the screen with a native ad, or a default view when the ad
 * is switched off, cannot load offline without a preloaded ad, or fails. One lazily built LiveData
 * flag, hideAdState, drives which of the ad container and the default view is visible, and whether
 * the activity's dots indicator is shown. Its observer is attached in onViewCreated. Selecting the
 * page collects the ad helper's state while the fragment is resumed, and a load or a failure flips
 * that flag.
 */
package com.elrino.firstopen.vsltemplate1.onboarding

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.core.os.bundleOf
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.ads.control.helper.adnative.NativeAdHelper
import com.elrino.firstopen.R
import com.elrino.firstopen.core.ads.config.NativeConfig
import com.elrino.firstopen.core.onboarding.FOCoreOnboardingActivity
import com.elrino.firstopen.core.onboarding.FOCoreOnboardingNativeAdFullScreenFragment
import network.NetworkUtils
import com.elrino.firstopen.vsltemplate1.admanager.NativeOBConfig
import com.elrino.firstopen.vsltemplate1.admanager.NativeOBUtils
import com.elrino.firstopen.vsltemplatecore.config.OnboardingConfig
import com.facebook.shimmer.ShimmerFrameLayout

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import com.ads.control.ads.AdError

import com.ads.control.helper.adnative.AdIdle
import com.ads.control.helper.adnative.AdLoaded
import com.ads.control.helper.adnative.AdLoading
import com.ads.control.helper.adnative.AdResult

class VslFOOnboardingAdFullScreenFragment : FOCoreOnboardingNativeAdFullScreenFragment() {
    /**
     * Read lazily from the bundle built by newInstance, so a fragment created any other way throws
     * on first use, which is when getLayoutRes asks for the layout.
     */
    private val screenConfig by lazy {
        arguments?.getParcelable<OnboardingConfig.IOnboardingData.OnboardingAdFullScreen>(ARG_SCREEN_TYPE)
            ?: throw IllegalArgumentException("No arguments for ARG_SCREEN_TYPE")
    }
    override val nativeConfig: NativeConfig?
        get() = null

    val fullScreenDefaultView: View
        get() = requireView().findViewById(R.id.fullScreenDefaultView)

    /**
     * The helper comes from the full-screen showing config, not from nativeConfig, which is null
     * here. It is null when that config is absent, and the cast throws if the host activity is not
     * a FOCoreOnboardingActivity.
     */
    override fun provideNativeAdHelperManual(): NativeAdHelper? {
        return NativeOBConfig.getNativeConfigOBFullScreenShowing()?.let {
            (requireActivity() as FOCoreOnboardingActivity).createNativeAdHelperByConfig(it)
        }
    }

    override val containerNativeAd: FrameLayout
        get() = requireView().findViewById(R.id.nativeAdView)
    override val shimmerNativeAd: ShimmerFrameLayout
        get() = requireView().findViewById(R.id.shimmer_container_native)
    override fun getLayoutRes(): Int = screenConfig.layoutId

    /**
     * The page never advances by itself; only btnNextOnboarding moves the pager on.
     */
    override fun enableAutoNextPage(): Boolean {
        return false
    }

    private fun goToNextPage(view: View) {
        parent.nextPage()
    }

    companion object {
        const val ARG_SCREEN_TYPE = "ARG_SCREEN_TYPE"
        fun newInstance(data: OnboardingConfig.IOnboardingData.OnboardingAdFullScreen) =
            VslFOOnboardingAdFullScreenFragment().apply {
                arguments = bundleOf(
                    ARG_SCREEN_TYPE to data
                )
            }
    }

    /**
     * The safe call means a layout without btnNextOnboarding simply gets no click handler.
     */
    override fun updateUI() {
        requireView().findViewById<View>(R.id.btnNextOnboarding)
            ?.setOnClickListener(::goToNextPage)
    }

    // Whether the default full screen view is shown instead of the native ad
    private val hideAdState by lazy {
        // Worked cases: offline with no preloaded ad gives (true && true) || x = true; online with
        // the feature enabled gives false || false = false; feature disabled gives true whatever
        // the network says.
        MutableLiveData(
            (!NetworkUtils.isNetworkAvailable(requireActivity()) && !NativeOBUtils.isNativeFullScreenPreloadAvailable()) || !NativeOBUtils.isEnableNativeFullScreen()
        )
    }

    /**
     * After the collector is set up, the dots are hidden only when the flag currently says the ad
     * should show.
     */
    override fun onFragmentSelected() {
        nativeAdHelper?.apply {
            // repeatOnLifecycle restarts collection each time the fragment resumes, and
            // collectLatest drops a pending handler when a newer state arrives.
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    adState.collectLatest {
                        if (it is AdLoaded) {
                            hideAdState.value = false
                        } else if (it == AdResult.FAILED) {
                            hideAdState.value = true
                        } else if (it == AdLoading) {
                            // While loading with no ad view yet, the default view is hidden and
                            // the dots are shown, and the ad container is left as it is.
                            if (viewAd == null) {
                                (this@VslFOOnboardingAdFullScreenFragment.activity as VslFOOnboardingActivity).getDotsIndicator().isVisible = true
                                fullScreenDefaultView.isVisible = false
                            }
                        } else if (it == AdIdle) {
                            // do nothing
                        } else if (it == AdResult.CANCELLED) {
                            // nothing
                        }
                    }
                }
            }
        }

        (activity as VslFOOnboardingActivity).getDotsIndicator().isInvisible =
            hideAdState.value == false
        super.onFragmentSelected()
    }

    override fun onNativeAdFailedToShow(adError: AdError?) {
        super.onNativeAdFailedToShow(adError)
        // postValue delivers the change on the main thread later, so the observer swaps in the
        // default view after this returns.
        hideAdState.postValue(true)
    }

    /**
     * The three views are checked before super.onViewCreated, so a layout missing one fails with a
     * message naming the id.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (view.findViewById<View?>(R.id.nativeAdView) == null) {
            throw IllegalArgumentException("Require id nativeAdView as FrameLayout for fragment_onboarding_ad_full_screen.xml")
        }
        if (view.findViewById<View?>(R.id.shimmer_container_native) == null) {
            throw IllegalArgumentException("Require id shimmer_container_native as ShimmerFrameLayout for fragment_onboarding_ad_full_screen.xml")
        }
        if (view.findViewById<View?>(R.id.fullScreenDefaultView) == null) {
            throw IllegalArgumentException("Require id fullScreenDefaultView as View for fragment_onboarding_ad_full_screen.xml")
        }
        super.onViewCreated(view, savedInstanceState)

        // Bound to viewLifecycleOwner so it stops with the view. For hideAd = true, the container
        // is hidden, the default view is shown, and the dots become visible.
        hideAdState.observe(viewLifecycleOwner) { hideAd ->
            containerNativeAd.isVisible = hideAd.not()
            fullScreenDefaultView.isVisible = hideAd
            (activity as VslFOOnboardingActivity).getDotsIndicator().isInvisible =
                !hideAd
        }
    }
}

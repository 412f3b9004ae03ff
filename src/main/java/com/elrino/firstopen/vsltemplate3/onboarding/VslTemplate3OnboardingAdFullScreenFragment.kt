/*
 * Shows an onboarding page that fills the screen with a native ad, or with a default view when the
 * ad is turned off, unavailable or fails to show. A lazily built LiveData flag chooses between the
 * two. onViewCreated observes the flag to switch the ad container, the default view and the
 * activity's dots indicator. onFragmentSelected updates the flag from the ad helper's state flow
 * while the fragment is resumed. The layout comes from the parcelable screen data passed to
 * newInstance, and provideNativeAdHelperManual builds the helper from the full-screen onboarding
 * config while nativeConfig stays null.
 */
package com.elrino.firstopen.vsltemplate3.onboarding

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ads.control.ads.AdError
import com.ads.control.helper.adnative.AdIdle
import com.ads.control.helper.adnative.AdLoaded
import com.ads.control.helper.adnative.AdLoading
import com.ads.control.helper.adnative.AdResult
import com.ads.control.helper.adnative.NativeAdHelper
import com.elrino.firstopen.R as AppResourceIds
import com.elrino.firstopen.core.ads.config.NativeConfig
import com.elrino.firstopen.core.onboarding.FOCoreOnboardingActivity
import com.elrino.firstopen.core.onboarding.FOCoreOnboardingNativeAdFullScreenFragment
import network.NetworkUtils
import com.elrino.firstopen.vsltemplate3.admanager.NativeOBConfig
import com.elrino.firstopen.vsltemplate3.admanager.NativeOBUtils
import com.elrino.firstopen.vsltemplatecore.config.OnboardingConfig
import com.facebook.shimmer.ShimmerFrameLayout
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class VslTemplate3OnboardingAdFullScreenFragment : FOCoreOnboardingNativeAdFullScreenFragment() {

    /**
     * Read lazily from the arguments set by newInstance; the first access throws if the fragment
     * was created without them.
     */
    private val screenConfig: OnboardingConfig.IOnboardingData.OnboardingAdFullScreen by lazy {
        arguments?.getParcelable(ARG_SCREEN_TYPE)
            ?: throw IllegalArgumentException("No arguments for ARG_SCREEN_TYPE")
    }

    private val fullScreenDefaultView: View
        get() = requireView().findViewById(AppResourceIds.id.fullScreenDefaultView)

    // true while the default view is shown instead of the native ad
    private val fallbackState: MutableLiveData<Boolean> by lazy {
        // Starts true when the full-screen native is turned off, or when there is no network and
        // no preloaded ad; for example, offline with a preload available gives false, so the ad is
        // still tried. It calls requireActivity, so the first read must happen while the fragment
        // is attached.
        val noAdAvailable = !NetworkUtils.isNetworkAvailable(requireActivity()) &&
            !NativeOBUtils.isNativeFullScreenPreloadAvailable()
        MutableLiveData(!NativeOBUtils.isEnableNativeFullScreen() || noAdAvailable)
    }

    override fun updateUI() {
        requireView().findViewById<View>(AppResourceIds.id.btnNextOnboarding)?.setOnClickListener {
            parent.nextPage()
        }
    }

    override fun onFragmentSelected() {
        nativeAdHelper?.let { nativeAdHelper ->
            lifecycleScope.launch {
                // Collection runs only while the fragment is at least RESUMED and restarts each
                // time it returns there.
                repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    // collectLatest cancels handling of an older state as soon as a newer one
                    // arrives.
                    nativeAdHelper.adState.asStateFlow().collectLatest { state ->
                        when (state) {
                            is AdLoaded -> fallbackState.value = false

                            AdResult.FAILED -> fallbackState.value = true
                            // While loading with no ad yet, the default view is hidden and the
                            // dots are shown without touching the flag, so a later AdLoaded or
                            // FAILED still decides the final view.
                            AdLoading -> {
                                if (nativeAdHelper.nativeAd == null) {
                                    (activity as VslTemplate3OnboardingActivity)
                                        .getDotsIndicator().visibility = View.VISIBLE
                                    fullScreenDefaultView.visibility = View.GONE
                                }
                            }

                            AdIdle -> {}
                            AdResult.CANCELLED -> {}
                        }
                    }
                }
            }
        }
        (activity as VslTemplate3OnboardingActivity).getDotsIndicator().visibility =
            if (fallbackState.value == false) View.INVISIBLE else View.VISIBLE
        // The dots follow the current flag before base selection handling runs; a null flag value
        // is treated like fallback and shows them.
        super.onFragmentSelected()
    }

    override fun onNativeAdFailedToShow(error: AdError?) {
        super.onNativeAdFailedToShow(error)
        // postValue allows this to be called off the main thread; the observer applies the change
        // later on the main thread.
        fallbackState.postValue(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The getters and the observer look these views up by id, so a missing one fails here with
        // a message naming the layout rather than as a null error later.
        requireNotNull(view.findViewById<View>(AppResourceIds.id.nativeAdView)) {
            "Require id nativeAdView as FrameLayout for fragment_onboarding_ad_full_screen.xml"
        }
        requireNotNull(view.findViewById<View>(AppResourceIds.id.shimmer_container_native)) {
            "Require id shimmer_container_native as ShimmerFrameLayout for fragment_onboarding_ad_full_screen.xml"
        }
        requireNotNull(view.findViewById<View>(AppResourceIds.id.fullScreenDefaultView)) {
            "Require id fullScreenDefaultView as View for fragment_onboarding_ad_full_screen.xml"
        }
        super.onViewCreated(view, savedInstanceState)
        // Bound to the view lifecycle. True shows the default view and dots and hides the ad
        // container; false does the reverse, leaving the dots invisible so they keep their space.
        fallbackState.observe(viewLifecycleOwner) { hasFallback ->
            containerNativeAd.visibility = if (!hasFallback) View.VISIBLE else View.GONE
            fullScreenDefaultView.visibility = if (hasFallback) View.VISIBLE else View.GONE
            (activity as VslTemplate3OnboardingActivity)
                .getDotsIndicator()
                .visibility = if (!hasFallback) View.INVISIBLE else View.VISIBLE
        }
    }

    override val nativeConfig: NativeConfig? get() {
        return null
    }

    override fun getLayoutRes(): Int {
        return screenConfig.layoutId
    }

    override val containerNativeAd: FrameLayout get() {
        return requireView().findViewById(AppResourceIds.id.nativeAdView)
    }

    override val shimmerNativeAd: ShimmerFrameLayout get() {
        return requireView().findViewById(AppResourceIds.id.shimmer_container_native)
    }

    override fun provideNativeAdHelperManual(): NativeAdHelper? {
        // Returns null when no full-screen onboarding config is available; otherwise the hosting
        // onboarding activity builds the helper.
        val config = NativeOBConfig.getNativeConfigOBFullScreenShowing() ?: return null
        return (requireActivity() as FOCoreOnboardingActivity).createNativeAdHelperByConfig(config)
    }

    override fun enableAutoNextPage(): Boolean {
        return false
    }

    companion object {
        const val ARG_SCREEN_TYPE = "ARG_SCREEN_TYPE"

        /**
         * Stores the screen data under ARG_SCREEN_TYPE, where screenConfig reads it back.
         */
        fun newInstance(data: OnboardingConfig.IOnboardingData.OnboardingAdFullScreen): VslTemplate3OnboardingAdFullScreenFragment {
            return VslTemplate3OnboardingAdFullScreenFragment().apply {
                arguments = bundleOf(
                    ARG_SCREEN_TYPE to data
                )
            }
        }
    }
}

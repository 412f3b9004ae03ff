/*
 * Shows a full-screen native ad page in the onboarding pager and falls back to a default view when
 * the ad is hidden. One LiveData flag, adHiddenState, drives what is shown. It starts from network
 * and remote-config checks, changes when the helper's adState is collected after the page is
 * selected, and becomes true when the ad fails to show. The observer set up in onViewCreated swaps
 * the ad container with the default view and toggles the activity's dots indicator. The layout
 * comes from the parcelable passed to newInstance, so the fragment must be built through it.
 */
package com.elrino.firstopen.vsltemplate4.onboarding

import com.ads.control.ads.AdError
import com.ads.control.helper.adnative.AdIdle
import com.ads.control.helper.adnative.AdLoaded
import com.ads.control.helper.adnative.AdLoading
import com.ads.control.helper.adnative.AdResult
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.core.os.bundleOf
import com.ads.control.helper.adnative.NativeAdHelper
import com.elrino.firstopen.R
import com.elrino.firstopen.core.ads.config.NativeConfig
import com.elrino.firstopen.core.onboarding.FOCoreOnboardingActivity
import com.elrino.firstopen.core.onboarding.FOCoreOnboardingNativeAdFullScreenFragment
import network.NetworkUtils
import com.elrino.firstopen.vsltemplate4.admanager.nativead.ob.NativeOBConfig
import com.elrino.firstopen.vsltemplate4.admanager.nativead.ob.NativeOBUtils
import com.elrino.firstopen.vsltemplatecore.config.OnboardingConfig
import com.facebook.shimmer.ShimmerFrameLayout
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class VslTemplate4OnboardingAdFullScreenFragment :
    FOCoreOnboardingNativeAdFullScreenFragment() {

    // true when the native ad is hidden and the default view is shown instead
    private val adHiddenState: MutableLiveData<Boolean> by lazy {
        MutableLiveData(
            (NetworkUtils.isNetworkAvailable(requireActivity()).not() && NativeOBUtils.isNativeFullScreenPreloadAvailable().not())
                    || NativeOBUtils.isEnableNativeFullScreen().not()
        )
    }

    /**
     * Reading screenData here throws if the arguments lack ARG_SCREEN_TYPE, as happens when the
     * fragment is constructed without newInstance.
     */
    override fun getLayoutRes(): Int = screenData.layoutId

    private val screenData: OnboardingConfig.IOnboardingData.OnboardingAdFullScreen by lazy {
        arguments?.getParcelable<OnboardingConfig.IOnboardingData.OnboardingAdFullScreen>(
            ARG_SCREEN_TYPE
        )
            ?: throw IllegalArgumentException("No arguments for $ARG_SCREEN_TYPE")
    }

    override val shimmerNativeAd: ShimmerFrameLayout
        get() = requireView().findViewById(com.elrino.firstopen.vsltemplate4.R.id.shimmer_container_native)

    override val containerNativeAd: FrameLayout
        get() = requireView().findViewById(R.id.nativeAdView)

    /**
     * The button is optional here, so a layout without btnNextOnboarding gets no handler.
     * Automatic advancing is turned off below, which leaves this click as the way forward on this
     * page.
     */
    override fun updateUI() {
        requireView().apply {
            findViewById<View>(R.id.btnNextOnboarding)?.apply {
                setOnClickListener {
                    this@VslTemplate4OnboardingAdFullScreenFragment.parent.nextPage()
                }
            }
        }
    }

    override fun enableAutoNextPage(): Boolean {
        return false
    }

    /**
     * Returns null when NativeOBConfig gives no showing config. Otherwise the host, which must be
     * a FOCoreOnboardingActivity or the cast throws, builds the helper from that config.
     */
    override fun provideNativeAdHelperManual(): NativeAdHelper? {
        return NativeOBConfig.getNativeConfigOBFullScreenShowing()?.let {
            return (requireActivity() as FOCoreOnboardingActivity).createNativeAdHelperByConfig(it)
        }
    }

    override val nativeConfig: NativeConfig?
        get() = null

    override fun onFragmentSelected() {
        nativeAdHelper?.let { helper ->
            lifecycleScope.launch {
                // repeatOnLifecycle restarts collection on each resume and cancels it when the
                // page drops below RESUMED. collectLatest drops work for a state that is
                // superseded.
                repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    helper.adState.collectLatest { adState ->
                        when (adState) {
                            is AdLoaded -> {
                                adHiddenState.value = false
                            }

                            AdResult.FAILED -> {
                                adHiddenState.value = true
                            }

                            // While loading with no ad in hand, the dots are shown and the default
                            // view is hidden. This state does not change adHiddenState.
                            AdLoading -> {
                                if (helper.nativeAd == null) {
                                    (activity as VslTemplate4OnboardingActivity).getDotsIndicator().visibility =
                                        View.VISIBLE
                                    getDefaultView().visibility = View.GONE
                                }
                            }

                            AdResult.CANCELLED -> {}
                            AdIdle -> {}
                        }
                    }
                }
            }
        }

        (activity as VslTemplate4OnboardingActivity).getDotsIndicator().visibility = if (adHiddenState.value == false) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }
        // The dots are set from the flag's current value before the base class handles selection.
        // A null flag shows them, and later collected states may change them again.
        super.onFragmentSelected()
    }

    private fun getDefaultView(): View {
        return requireView().findViewById(R.id.fullScreenDefaultView)
    }

    override fun onNativeAdFailedToShow(adError: AdError?) {
        super.onNativeAdFailedToShow(adError)
        // postValue can be called from any thread. The new value reaches the observer on the main
        // thread afterwards, not at once.
        adHiddenState.postValue(true)
    }

    /**
     * The required ids are checked before super so that a wrong layout fails here with a message
     * naming the id, instead of failing later in the getters. The observer is registered after
     * super, on the view lifecycle, so it stops when the view is destroyed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.nativeAdView)
            ?: throw IllegalArgumentException("Require id nativeAdView as FrameLayout for fragment_onboarding_ad_full_screen.xml")
        view.findViewById<View>(com.elrino.firstopen.vsltemplate4.R.id.shimmer_container_native)
            ?: throw IllegalArgumentException("Require id shimmer_container_native as ShimmerFrameLayout for fragment_onboarding_ad_full_screen.xml")
        view.findViewById<View>(R.id.fullScreenDefaultView)
            ?: throw IllegalArgumentException("Require id fullScreenDefaultView as View for fragment_onboarding_ad_full_screen.xml")
        super.onViewCreated(view, savedInstanceState)

        // controller hidden ad => show default view
        adHiddenState.observe(viewLifecycleOwner) { hidden ->
            containerNativeAd.visibility = if (hidden) View.GONE else View.VISIBLE
            getDefaultView().visibility = if (hidden) View.VISIBLE else View.GONE

            // controller visibility dots indicator
            (activity as VslTemplate4OnboardingActivity).getDotsIndicator().visibility =
                if (hidden) View.VISIBLE else View.INVISIBLE
        }
    }

    companion object {
        const val ARG_SCREEN_TYPE = "ARG_SCREEN_TYPE"
        /**
         * The data is stored under ARG_SCREEN_TYPE and read back lazily by screenData.
         */
        fun newInstance(
            data: OnboardingConfig.IOnboardingData.OnboardingAdFullScreen
        ): VslTemplate4OnboardingAdFullScreenFragment {
            return VslTemplate4OnboardingAdFullScreenFragment().apply {
                arguments = bundleOf(
                    ARG_SCREEN_TYPE to data
                )
            }
        }
    }
}

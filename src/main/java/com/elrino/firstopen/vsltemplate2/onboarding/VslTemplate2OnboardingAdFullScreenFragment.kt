/*
 * Shows a full-screen onboarding page that displays either a native ad or a fallback default view,
 * switched by a single LiveData flag. The flag starts from network, preload and enable checks. It
 * then follows the ad states collected while the page is selected and resumed, and turns true when
 * showing fails. The observer registered in onViewCreated switches the ad container, the default
 * view and the host activity's dots indicator together. The layout id comes from parcelable
 * arguments set by newInstance, so the fragment must be created through it.
 */
package com.elrino.firstopen.vsltemplate2.onboarding

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ads.control.ads.AdError
import com.ads.control.helper.adnative.AdIdle
import com.ads.control.helper.adnative.AdLoaded
import com.ads.control.helper.adnative.AdLoading
import com.ads.control.helper.adnative.AdResult
import com.ads.control.helper.adnative.NativeAdHelper
import com.elrino.firstopen.R
import com.elrino.firstopen.core.ads.config.NativeConfig
import com.elrino.firstopen.core.onboarding.FOCoreOnboardingActivity
import com.elrino.firstopen.core.onboarding.FOCoreOnboardingNativeAdFullScreenFragment
import network.NetworkUtils
import com.elrino.firstopen.vsltemplate2.admanager.NativeOBConfig
import com.elrino.firstopen.vsltemplate2.admanager.NativeOBUtils
import com.elrino.firstopen.vsltemplatecore.config.OnboardingConfig
import com.facebook.shimmer.ShimmerFrameLayout
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@SuppressLint("WrongConstant")
class VslTemplate2OnboardingAdFullScreenFragment : FOCoreOnboardingNativeAdFullScreenFragment() {

    companion object {
        const val ARG_SCREEN_TYPE = "ARG_SCREEN_TYPE"

        /**
         * Packs the screen data into arguments; screenData and getLayoutRes read it back, so
         * creating the fragment any other way makes them throw.
         */
        fun newInstance(data: OnboardingConfig.IOnboardingData.OnboardingAdFullScreen): VslTemplate2OnboardingAdFullScreenFragment {
            return VslTemplate2OnboardingAdFullScreenFragment().apply {
                arguments = bundleOf(ARG_SCREEN_TYPE to data)
            }
        }
    }

    /**
     * Read lazily on first access and cached; missing arguments or a missing parcelable raise
     * IllegalArgumentException.
     */
    private val screenData: OnboardingConfig.IOnboardingData.OnboardingAdFullScreen by lazy {
        arguments?.getParcelable(ARG_SCREEN_TYPE) ?: throw IllegalArgumentException(
            "No arguments for ARG_SCREEN_TYPE"
        )
    }

    override fun getLayoutRes(): Int {
        return screenData.layoutId
    }

    /**
     * Looked up through requireView on every access, so it is usable only while the view exists;
     * onViewCreated checks the id is present.
     */
    override val containerNativeAd: FrameLayout get() =
        requireView().findViewById(R.id.nativeAdView)

    override val shimmerNativeAd: ShimmerFrameLayout get() =
        requireView().findViewById(R.id.shimmer_container_native)


    override val nativeConfig: NativeConfig? get() {
        return null
    }

    override fun enableAutoNextPage(): Boolean {
        return false
    }

    // true while the default view is shown in place of the native ad
    private val hideAdState: MutableLiveData<Boolean> by lazy {
        // An ad counts as possible only if it can load (network up) or a preload exists, and the
        // feature is enabled. For example, offline with no preload gives hasAd false, so the flag
        // starts true and the default view shows. It is evaluated once, on first access.
        val hasAd = (NetworkUtils.isNetworkAvailable(requireActivity()) || NativeOBUtils.isNativeFullScreenPreloadAvailable()) && NativeOBUtils.isEnableNativeFullScreen()
        MutableLiveData(!hasAd)
    }

    private val defaultView: View
        get() = requireView().findViewById<View>(R.id.fullScreenDefaultView)

    @SuppressLint("RepeatOnLifecycleWrongUsage")
    override fun onFragmentSelected() {
        // With no helper, nothing is collected and the flag keeps its initial value.
        nativeAdHelper?.let { nativeAdHelper ->
            lifecycleScope.launch {
                // Collection runs only while resumed and restarts on each resume; collectLatest
                // cancels handling of an older state when a newer one arrives.
                repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    nativeAdHelper.adState.asStateFlow().collectLatest {
                        when (it) {
                            is AdLoaded -> {
                                hideAdState.value = false
                            }

                            AdResult.FAILED -> {
                                hideAdState.value = true
                            }

                            // Loading with no ad yet shows the dots and hides the default view
                            // without touching the flag, so the observer does not toggle the ad
                            // container.
                            AdLoading -> {
                                if (nativeAdHelper.nativeAd == null) {
                                    (activity as VslTemplate2OnboardingActivity).dotsIndicator.visibility =
                                        View.VISIBLE
                                    defaultView.visibility = View.GONE
                                }
                            }

                            // Cancelled and idle states leave the current display unchanged.
                            AdResult.CANCELLED -> {

                            }

                            AdIdle -> {
                            }
                        }
                    }
                }
            }
        }

        (activity as VslTemplate2OnboardingActivity).dotsIndicator.visibility =
            if (hideAdState.value == false) {
                // An ad is on screen, so the dots are hidden but keep their layout space; a true
                // or null flag shows them.
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
        super.onFragmentSelected()
    }

    override fun onNativeAdFailedToShow(error: AdError?) {
        super.onNativeAdFailedToShow(error)
        // A show failure falls back to the default view through the observer.
        hideAdState.value = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // These checks run before super.onViewCreated, so a layout missing any id fails at once
        // with a named message.
        require(view.findViewById<View?>(R.id.nativeAdView) != null) { "Require id nativeAdView as FrameLayout for fragment_onboarding_ad_full_screen.xml" }
        require(view.findViewById<View?>(R.id.shimmer_container_native) != null) { "Require id shimmer_container_native as ShimmerFrameLayout for fragment_onboarding_ad_full_screen.xml" }
        require(view.findViewById<View?>(R.id.fullScreenDefaultView) != null) { "Require id fullScreenDefaultView as View for fragment_onboarding_ad_full_screen.xml" }
        super.onViewCreated(view, savedInstanceState)
        // Bound to the view lifecycle; LiveData delivers the current value when the observer
        // becomes active, so the initial flag is applied right away.
        hideAdState.observe(viewLifecycleOwner) { hide ->
            containerNativeAd?.visibility = if (hide) View.GONE else View.VISIBLE
            defaultView.visibility = if (hide) View.VISIBLE else View.GONE
            (activity as VslTemplate2OnboardingActivity).dotsIndicator.visibility =
                if (hide) {
                    View.VISIBLE
                } else {
                    View.INVISIBLE
                }
        }

    }

    /**
     * Returns null when no showing config is available; otherwise the host activity, cast to
     * FOCoreOnboardingActivity, builds the helper.
     */
    override fun provideNativeAdHelperManual(): NativeAdHelper? {
        return NativeOBConfig.getNativeConfigOBFullScreenShowing()?.let {
            (requireActivity() as FOCoreOnboardingActivity).createNativeAdHelperByConfig(
                it
            )

        }
    }

    override fun updateUI() {
        // The next button is optional in this layout; if it is absent, no listener is set.
        requireView().findViewById<View>(R.id.btnNextOnboarding)?.run {
            setOnClickListener {
                this@VslTemplate2OnboardingAdFullScreenFragment.parent.nextPage()
            }
        }
    }
}

/*
 * Shows one full-screen native ad page inside the onboarding pager and falls back to a default
 * view when no ad can be shown. A lazily built hideAdState LiveData starts from whether
 * full-screen native is enabled and whether the device is offline without a preloaded ad. It is
 * then updated by the ad helper's state flow once the page is selected, and by the failed-to-show
 * callback. The observer registered in onViewCreated turns that flag into visibility for the ad
 * container, the fallback view and the activity's dots indicator. The fragment must be built
 * through newInstance so its screen data exists before the layout is requested.
 */
package com.elrino.firstopen.vsltemplate4.onboarding.ob3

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
import com.elrino.firstopen.vsltemplate4.VslTemplate4FirstOpenSDK
import com.elrino.firstopen.vsltemplate4.admanager.nativead.ob.NativeOBConfig
import com.elrino.firstopen.vsltemplate4.admanager.nativead.ob.NativeOBUtils
import com.elrino.firstopen.vsltemplate4.onboarding.VslTemplate4OnboardingActivity
import com.elrino.firstopen.vsltemplatecore.config.OnboardingConfig
import com.facebook.shimmer.ShimmerFrameLayout
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

open class VslTemplate4Onboarding3BaseFragment :
    FOCoreOnboardingNativeAdFullScreenFragment() {

    /**
     * Used only for the log line in onViewCreated; subclasses can override it to log their own
     * label.
     */
    open val TAG: String
        get() = "VslTemplate4Onboarding3BaseFragment"

    companion object {
        const val ARG_SCREEN_TYPE = "ARG_SCREEN_TYPE"

        /**
         * Create a new instance of VslTemplate4Onboarding3BaseFragment
         * @param data the full screen ad onboarding screen to show
         */
        fun newInstance(data: OnboardingConfig.IOnboardingData.OnboardingAdFullScreen): VslTemplate4Onboarding3BaseFragment {
            return VslTemplate4Onboarding3BaseFragment().apply {
                // Stored as a parcelable; screenData reads it back under the same key, and
                // getLayoutRes takes its layoutId.
                arguments = bundleOf(ARG_SCREEN_TYPE to data)
            }
        }
    }

    // Hidden when full screen native is disabled, or when offline without a preloaded ad
    private val hideAdState: MutableLiveData<Boolean> by lazy {
        // Evaluated on first access, so it needs an attached activity. For example, enabled and
        // offline with a preload gives false, so the ad shows; disabled while online gives true,
        // so the fallback shows.
        val isOfflineWithoutPreload = !NetworkUtils.isNetworkAvailable(requireActivity()) && !NativeOBUtils.isNativeFullScreenPreloadAvailable()
        MutableLiveData<Boolean>(
            !NativeOBUtils.isEnableNativeFullScreen() || isOfflineWithoutPreload
        )
    }

    /**
     * Throws if the fragment was created without this argument, so getLayoutRes fails before any
     * view is inflated.
     */
    private val screenData by lazy {
        arguments?.getParcelable<OnboardingConfig.IOnboardingData.OnboardingAdFullScreen>(
            ARG_SCREEN_TYPE
        )
            ?: throw IllegalArgumentException("No arguments for $ARG_SCREEN_TYPE")
    }

    override fun getLayoutRes(): Int = screenData.layoutId

    /**
     * Runs when this page becomes current; after starting the collector it sets the dots
     * indicator, invisible only when hideAdState is exactly false and visible otherwise.
     */
    override fun onFragmentSelected() {
        //implement native ad full screen
        this.nativeAdHelper?.let { nativeAdHelper ->
            lifecycleScope.launch {
                // Collection runs only while the fragment is resumed and restarts on each resume;
                // collectLatest drops handling of a stale state when a newer one arrives.
                repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    nativeAdHelper.adState.collectLatest { it ->
                        when (it) {
                            is AdLoaded -> {
                                hideAdState.value = false
                            }

                            AdResult.FAILED -> {
                                hideAdState.value = true
                            }

                            AdLoading -> {
                                // While the first ad is still loading, the dots stay visible and
                                // the fallback view is hidden, leaving room for the shimmer
                                // placeholder.
                                if (nativeAdHelper.nativeAd == null) {
                                    (activity as VslTemplate4OnboardingActivity).getDotsIndicator().visibility = View.VISIBLE
                                    fullScreenDefaultView.visibility = View.GONE
                                }
                            }

                            AdIdle -> {
                            }

                            AdResult.CANCELLED -> {
                            }
                        }
                    }
                }
            }
        }
        (activity as VslTemplate4OnboardingActivity).getDotsIndicator().visibility =
            if (hideAdState.value == false) View.INVISIBLE else View.VISIBLE
        super.onFragmentSelected()
    }

    override fun onNativeAdFailedToShow(error: AdError?) {
        super.onNativeAdFailedToShow(error)
        // Uses postValue, so this can be called off the main thread; the observer then shows the
        // fallback view.
        hideAdState.postValue(true)
    }

    val fullScreenDefaultView: View
        get() = requireView().findViewById(R.id.fullScreenDefaultView)

    override val shimmerNativeAd: ShimmerFrameLayout
        get() = requireView().findViewById(R.id.shimmer_container_native)

    override fun provideNativeAdHelperManual(): NativeAdHelper? {
        // Returns null when no full-screen showing config is available.
        return NativeOBConfig.getNativeConfigOBFullScreenShowing()?.let { nativeConfig ->
            (requireActivity() as FOCoreOnboardingActivity)
                .createNativeAdHelperByConfig(nativeConfig)
        }
    }

    /**
     * Maps the native ad container. Ad will be load and display to
     * the container when loaded.
     */
    override val containerNativeAd: FrameLayout
        get() = requireView().findViewById(R.id.nativeAdView)

    override val nativeConfig: NativeConfig?
        get() = null


    override fun updateUI() {
        // If the layout has no btnNextOnboarding, the safe call sets no listener.
        requireView().findViewById<View>(R.id.btnNextOnboarding)
            ?.setOnClickListener {
                parent.nextPage()
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        VslTemplate4FirstOpenSDK.logInfo("$TAG is showing")
        // These checks run before super.onViewCreated, so a layout missing a required id fails
        // here with a clear message instead of later in a getter.
        view.findViewById<View>(R.id.nativeAdView)
            ?: throw IllegalArgumentException("Require id nativeAdView as FrameLayout for fragment_onboarding_ad_full_screen.xml")

        view.findViewById<View>(R.id.shimmer_container_native)
            ?: throw IllegalArgumentException("Require id shimmer_container_native as ShimmerFrameLayout for fragment_onboarding_ad_full_screen.xml")

        view.findViewById<View>(R.id.fullScreenDefaultView)
            ?: throw IllegalArgumentException("Require id fullScreenDefaultView as View for fragment_onboarding_ad_full_screen.xml")

        super.onViewCreated(view, savedInstanceState)

        // Tied to viewLifecycleOwner, so it stops when the view is destroyed; the first callback
        // delivers the initially computed flag.
        hideAdState.observe(viewLifecycleOwner) { isHide ->
            containerNativeAd.visibility = if(isHide) View.GONE else View.VISIBLE
            fullScreenDefaultView.visibility = if(isHide) View.VISIBLE else View.GONE
            (activity as VslTemplate4OnboardingActivity).getDotsIndicator().visibility = if(isHide) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * Returns false to turn off automatic paging for this page, so the page changes through the
     * button wired in updateUI.
     */
    override fun enableAutoNextPage(): Boolean {
        return false
    }
}

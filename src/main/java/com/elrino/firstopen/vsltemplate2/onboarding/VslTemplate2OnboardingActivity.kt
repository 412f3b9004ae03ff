/*
 * Runs the onboarding pager. It builds one page per configured entry: content pages get a native
 * ad config and helper chosen by page index, and full-screen ad pages get neither. updateUI checks
 * that the layout has the pager and indicator ids before the base setup, then links the dots to
 * the pager. preloadAds warms ads for upcoming pages based on the current step and remote config
 * flags. completedObFlow marks onboarding as shown and opens the main screen with the selected
 * language code.
 */
package com.elrino.firstopen.vsltemplate2.onboarding

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.elrino.firstopen.R as AppResourceIds
import com.elrino.firstopen.core.onboarding.FOCoreOnboardingActivity
import com.elrino.firstopen.core.onboarding.component.OnboardingFragmentLazyPager
import com.elrino.firstopen.core.onboarding.component.OnboardingViewPagerItem
import com.elrino.firstopen.utils.FirebaseAnalyticsUtils
import com.elrino.firstopen.vsltemplate2.VslTemplate2FirstOpenSDK
import com.elrino.firstopen.vsltemplate2.admanager.NativeOBConfig
import com.elrino.firstopen.vsltemplate2.admanager.NativeOBUtils
import com.elrino.firstopen.vsltemplate2.data.prefs.VslTemplate2PrefsManager
import com.elrino.firstopen.vsltemplate2.data.remoteconfig.vslTemplate2RemoteConfig
import com.elrino.firstopen.vsltemplatecore.VslCorePrefsManager
import com.elrino.firstopen.vsltemplatecore.config.OnboardingConfig
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator
import kotlinx.coroutines.launch

class VslTemplate2OnboardingActivity : FOCoreOnboardingActivity() {

    /**
     * Lazy, so the SDK config is read on first use rather than at construction.
     */
    private val config: OnboardingConfig by lazy {
        VslTemplate2FirstOpenSDK.configTemplate.onboardingConfig
    }

    override fun buildListFragment():
            List<OnboardingViewPagerItem<OnboardingFragmentLazyPager>> {
        // The list index serves as both the page id and the ad slot key. For example, the third
        // entry gets id 2 and the native config and layout for index 2. Any other data subtype
        // throws IllegalStateException while the list is built.
        return config.listOnboarding.mapIndexed { index, onboardingData ->
            when (onboardingData) {
                is OnboardingConfig.IOnboardingData.OnboardingContent -> {
                    val nativeConfig = NativeOBConfig.getNativeConfigOBContentByIndex(
                        index,
                        onboardingData.nativeAdConfig.nativeAdIds,
                        NativeOBUtils.getLayoutNativeAdIdByIndex(index)
                    )
                    OnboardingViewPagerItem(
                        VslTemplate2OnboardingFragment.newInstance(onboardingData),
                        index.toLong(),
                        nativeConfig,
                        createNativeAdHelperByConfig(nativeConfig)
                    )
                }

                is OnboardingConfig.IOnboardingData.OnboardingAdFullScreen -> {
                    OnboardingViewPagerItem(
                        VslTemplate2OnboardingAdFullScreenFragment.newInstance(
                            onboardingData
                        ),
                        index.toLong(),
                        null,
                        null
                    )
                }

                else -> throw IllegalStateException(
                    "No type declare for "
                            + onboardingData::class.java.simpleName
                )
            }
        }
    }

    override fun completedObFlow() {
        FirebaseAnalyticsUtils.logEventCompleteOBFLow()
        // Set before navigating, so the prefs manager records onboarding as no longer showable.
        vslPrefsManager.canShowOnboarding = false
        // Passes on the launch extras, or an empty bundle when there are none, with the selected
        // language code added under the SDK's key.
        val data = (intent.extras ?: Bundle(0)).apply {
            with(VslTemplate2FirstOpenSDK) {
                putString(ARG_KEY_SELECTED_LANGUAGE_CODE, vslPrefsManager.selectedLanguageCode)
            }
        }
        VslTemplate2FirstOpenSDK.startMain(this, data)
    }

    override fun updateUI(bundle: Bundle?) {
        // These checks run before super.updateUI, so a missing id fails with a descriptive
        // IllegalArgumentException before the base class uses the pager.
        require(
            findViewById<View>(AppResourceIds.id.viewPagerOnboarding) != null
        ) {
            "Require id viewPagerOnboarding as ViewPager for activity_onboarding.xml"
        }
        require(
            findViewById<View>(AppResourceIds.id.indicatorPageOnboarding) != null
        ) {
            "Require id indicatorPageOnboarding as DotsIndicator for activity_onboarding.xml"
        }
        super.updateUI(bundle)
        // Attach the page indicator to the pager
        dotsIndicator.setViewPager(viewPager)
    }

    /**
     * The indicator and pager are looked up by id on every access.
     */
    val dotsIndicator: DotsIndicator get() = findViewById(AppResourceIds.id.indicatorPageOnboarding)

    override val viewPager: ViewPager get() = findViewById(AppResourceIds.id.viewPagerOnboarding)

    override fun getLayoutRes(): Int = config.layoutId
    override val vslPrefsManager: VslCorePrefsManager get() = VslTemplate2PrefsManager.getInstance()

    /**
     * Step 0 preloads the native ad for content index 1 and the full-screen floor ad. Step 1
     * preloads the full-screen ad in a coroutine and the content ad for index 3. Each preload is
     * gated by its own flag, and any other step does nothing.
     */
    fun preloadAds(step: Int) {
        when (step) {
            0 -> {
                if (vslTemplate2RemoteConfig.obShowNativeOb2) {
                    NativeOBUtils.preloadNativeContentByIndex(this, 1)
                }
                if (vslTemplate2RemoteConfig.obShowNativeHighOBFullScr1) {
                    NativeOBUtils.preloadNativeFullScr2Floor1(this@VslTemplate2OnboardingActivity)
                }
            }

            1 -> {
                if (NativeOBUtils.isEnableNativeFullScreen()) {
                    // lifecycleScope ties this preload to the activity, so it is cancelled if the
                    // activity is destroyed first.
                    lifecycleScope.launch { NativeOBUtils.preloadNativeFullScrAtOB2(this@VslTemplate2OnboardingActivity) }
                }
                if (vslTemplate2RemoteConfig.obShowNativeOb4) {
                    NativeOBUtils.preloadNativeContentByIndex(this@VslTemplate2OnboardingActivity, 3)
                }
            }
        }
    }
}

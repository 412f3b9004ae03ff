/*
 * Builds the onboarding pager from the SDK's onboarding config, read once through
 * OnboardingConfigProvider and reused for both the layout and the pages. Each content entry
 * becomes a content fragment whose native ad config and helper are chosen by its position. Each
 * full-screen-ad entry becomes a page without either. updateUI checks that the pager and indicator
 * views exist, runs the base setup, then links the dots indicator to the pager. preloadAds loads
 * ads for later pages depending on which page index has just completed, and completedObFlow clears
 * the onboarding flag and opens the main screen with the selected language code.
 */
package com.elrino.firstopen.vsltemplate1.onboarding

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.elrino.firstopen.R as AppResourceIds
import com.elrino.firstopen.core.onboarding.FOCoreOnboardingActivity
import com.elrino.firstopen.core.onboarding.component.OnboardingFragmentLazyPager
import com.elrino.firstopen.core.onboarding.component.OnboardingViewPagerItem
import com.elrino.firstopen.utils.FirebaseAnalyticsUtils
import com.elrino.firstopen.vsltemplate1.VslFirstOpenSDK
import com.elrino.firstopen.vsltemplate1.admanager.NativeOBConfig
import com.elrino.firstopen.vsltemplate1.admanager.NativeOBUtils
import com.elrino.firstopen.vsltemplate1.data.prefs.VslFOPrefsManager
import com.elrino.firstopen.vsltemplate1.data.remoteconfig.vslRemoteFirstOpen
import com.elrino.firstopen.vsltemplatecore.VslCorePrefsManager
import com.elrino.firstopen.vsltemplatecore.config.OnboardingConfig
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator
import kotlinx.coroutines.launch

/**
 * SDK on boarding activity
 */
class VslFOOnboardingActivity : FOCoreOnboardingActivity() {
    /**
     * The first access reads the config through the provider, and every later access returns that
     * same instance. A config replaced after the first read is therefore not seen here.
     */
    private val onboardingConfigLazy = lazy(OnboardingConfigProvider)

    private fun getOnboardingConfig(): OnboardingConfig = onboardingConfigLazy.value

    override fun buildListFragment(): List<OnboardingViewPagerItem<OnboardingFragmentLazyPager>> {
        // withIndex keeps each entry's list position, which serves as the pageId and also selects
        // the native ad config and layout. For example, the third entry gets index 2 and pageId
        // 2L.
        return getOnboardingConfig().listOnboarding.withIndex().map {
            // Any IOnboardingData subtype other than these two throws IllegalStateException naming
            // its class, so a new subtype needs its own branch here.
            when (it.value) {
                is OnboardingConfig.IOnboardingData.OnboardingContent -> {
                    // The native config combines three inputs: the page index, this entry's own
                    // native ad ids, and the native layout chosen for that index.
                    val nativeConfig = NativeOBConfig.getNativeConfigOBContentByIndex(
                        it.index,
                        (it.value as OnboardingConfig.IOnboardingData.OnboardingContent).nativeAdConfig.nativeAdIds,
                        NativeOBUtils.getLayoutNativeAdIdByIndex(it.index)
                    )
                    OnboardingViewPagerItem(
                        fragment = VslFOOnboardingFragment.newInstance(
                            it.value as OnboardingConfig.IOnboardingData.OnboardingContent
                        ),
                        pageId = it.index.toLong(),
                        nativeConfig = nativeConfig,
                        nativeAdHelper = createNativeAdHelperByConfig(
                            nativeConfig
                        )
                    )
                }

                is OnboardingConfig.IOnboardingData.OnboardingAdFullScreen -> {
                    // Full-screen ad pages carry neither a native config nor a helper.
                    OnboardingViewPagerItem(
                        fragment = VslFOOnboardingAdFullScreenFragment.newInstance(
                            it.value as OnboardingConfig.IOnboardingData.OnboardingAdFullScreen
                        ),
                        pageId = it.index.toLong(),
                        nativeConfig = null,
                        nativeAdHelper = null
                    )
                }

                else -> throw IllegalStateException(
                    "No type declare for ${it.value.javaClass.simpleName}"
                )
            }
        }
    }

    override fun getLayoutRes(): Int {
        return getOnboardingConfig().layoutId
    }

    /**
     * Looked up by id on every access, so it returns null-typed lookups only if the layout lacks
     * the id, which updateUI rejects.
     */
    override val viewPager: ViewPager
        get() = findViewById(AppResourceIds.id.viewPagerOnboarding)

    override val vslPrefsManager: VslCorePrefsManager
        get() = VslFOPrefsManager.getInstance()

    override fun updateUI(savedInstanceState: Bundle?) {
        // These checks run before super.updateUI, so a layout lacking either id fails here with a
        // message naming the id.
        requireNotNull(
            value = findViewById<View>(AppResourceIds.id.viewPagerOnboarding)
        ) { "Require id viewPagerOnboarding as ViewPager for activity_onboarding.xml" }
        requireNotNull(
            value = findViewById<View>(AppResourceIds.id.indicatorPageOnboarding)
        ) { "Require id indicatorPageOnboarding as DotsIndicator for activity_onboarding.xml" }

        super.updateUI(savedInstanceState)

        // Runs after the base setup, once the pager has been configured.
        getDotsIndicator().setViewPager(viewPager)
    }

    fun getDotsIndicator(): DotsIndicator {
        return findViewById(AppResourceIds.id.indicatorPageOnboarding)
    }

    /**
     * Only indices 0 and 1 trigger work. Finishing page 0 preloads the native content for index 1
     * and the first full-screen floor, each behind its remote flag. Finishing page 1 preloads the
     * full-screen ad for the second page and the native content for index 3.
     */
    fun preloadAds(indexCompleted: Int) {
        when (indexCompleted) {
            0 -> {
                if (vslRemoteFirstOpen.obShowNativeOb2) {
                    NativeOBUtils.preloadNativeContentByIndex(
                        this@VslFOOnboardingActivity,
                        1
                    )
                }
                if (vslRemoteFirstOpen.obShowNativeHighOBFullScr1) {
                    NativeOBUtils.preloadNativeFullScr2Floor1(this@VslFOOnboardingActivity)
                }
            }

            1 -> {
                if (NativeOBUtils.isEnableNativeFullScreen()) {
                    // The coroutine runs in lifecycleScope, so it is cancelled if the activity is
                    // destroyed before the preload finishes.
                    lifecycleScope.launch {
                        NativeOBUtils.preloadNativeFullScrAtOB2(this@VslFOOnboardingActivity)
                    }
                }
                if (vslRemoteFirstOpen.obShowNativeOb4) {
                    NativeOBUtils.preloadNativeContentByIndex(
                        this@VslFOOnboardingActivity,
                        3
                    )
                }
            }
        }
    }

    override fun completedObFlow() {
        FirebaseAnalyticsUtils.logEventCompleteOBFLow()
        // Cleared before the main screen is started, so onboarding is marked as done once this
        // flow completes.
        vslPrefsManager.canShowOnboarding = false
        // Reuses the launching intent's extras, or an empty Bundle if there are none. The main
        // screen then receives the original extras plus the selected language code.
        val bundle = intent.extras ?: Bundle(0)
        bundle.putString(
            VslFirstOpenSDK.ARG_KEY_SELECTED_LANGUAGE_CODE,
            vslPrefsManager.selectedLanguageCode
        )
        VslFirstOpenSDK.startMain(
            this@VslFOOnboardingActivity,
            bundle,
        )
    }
}

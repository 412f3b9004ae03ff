/*
 * Hosts the template-3 onboarding pager. The page list is built from the configured onboarding
 * entries: content pages get a native ad config and helper, and full-screen ad pages get none.
 * updateUI checks that the pager and dot indicator exist before the base setup runs, then binds
 * the dots to the pager. preloadAds fetches ads for later pages ahead of time when remote-config
 * flags allow it. completedObFlow logs completion, clears the show-onboarding flag and starts the
 * main screen with the chosen language code.
 */
package com.elrino.firstopen.vsltemplate3.onboarding

import android.os.Bundle
import android.view.View

import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager

import com.elrino.firstopen.R
import com.elrino.firstopen.core.onboarding.FOCoreOnboardingActivity
import com.elrino.firstopen.core.onboarding.component.OnboardingFragmentLazyPager
import com.elrino.firstopen.core.onboarding.component.OnboardingViewPagerItem
import com.elrino.firstopen.utils.FirebaseAnalyticsUtils
import com.elrino.firstopen.vsltemplate3.VslTemplate3FirstOpenSDK
import com.elrino.firstopen.vsltemplate3.admanager.NativeOBConfig
import com.elrino.firstopen.vsltemplate3.admanager.NativeOBUtils
import com.elrino.firstopen.vsltemplate3.data.prefs.VslTemplate3PrefsManager
import com.elrino.firstopen.vsltemplate3.data.remoteconfig.vslTemplate3RemoteConfig
import com.elrino.firstopen.vsltemplatecore.VslCorePrefsManager
import com.elrino.firstopen.vsltemplatecore.config.OnboardingConfig
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator

import kotlinx.coroutines.launch

class VslTemplate3OnboardingActivity : FOCoreOnboardingActivity() {
    /**
     * Lazy, so the SDK's onboarding config is read on first use and not when the activity is
     * constructed.
     */
    private val config by lazy { VslTemplate3FirstOpenSDK.configTemplate.onboardingConfig }

    override fun buildListFragment(): List<OnboardingViewPagerItem<OnboardingFragmentLazyPager>> {
        val onboardingConfig = config.listOnboarding
        return onboardingConfig.mapIndexed { index, item ->
            when (item) {
                is OnboardingConfig.IOnboardingData.OnboardingContent -> {
                    // The list index is both the page id and the ad slot index. Index 0 uses the
                    // dedicated first-page native config, while later content pages build theirs
                    // from the item's ad ids and the layout for that index.
                    val nativeOBConfig = if (index == 0) {
                        NativeOBConfig.getNativeConfigOB1Showing()
                    } else {
                        NativeOBConfig.getNativeConfigOBContentByIndex(
                            index,
                            item.nativeAdConfig.nativeAdIds,
                            NativeOBUtils.getLayoutNativeAdIdByIndex(index)
                        )
                    }
                    // An ad helper is created only when a native config was returned, so a null
                    // config gives a page without an ad.
                    OnboardingViewPagerItem(
                        fragment = VslTemplate3OnboardingFragment.newInstance(item),
                        pageId = index.toLong(),
                        nativeConfig = nativeOBConfig,
                        nativeAdHelper = nativeOBConfig?.let { createNativeAdHelperByConfig(it) }
                    )
                }

                is OnboardingConfig.IOnboardingData.OnboardingAdFullScreen -> {
                    OnboardingViewPagerItem(
                        fragment = VslTemplate3OnboardingAdFullScreenFragment.newInstance(item),
                        pageId = index.toLong(),
                        nativeConfig = null,
                        nativeAdHelper = null
                    )
                }

                else -> {
                    // Any entry type other than content or full-screen ad stops page building with
                    // an exception, so a new onboarding type needs its own branch here.
                    throw IllegalStateException("No type declare for ${item::class.java.simpleName}")
                }
            }
        }
    }

    override fun completedObFlow() {
        FirebaseAnalyticsUtils.logEventCompleteOBFLow()
        // Sets the prefs flag to false before leaving, recording that onboarding should no longer
        // be shown.
        vslPrefsManager.canShowOnboarding = false
        // Reuses the launching intent's extras so that whatever was passed into onboarding is
        // forwarded to the main screen, with the selected language code added. Bundle(0) covers an
        // intent that has no extras.
        val bundle = intent.extras ?: Bundle(0)
        bundle.putString(
            VslTemplate3FirstOpenSDK.ARG_KEY_SELECTED_LANGUAGE_CODE, vslPrefsManager.selectedLanguageCode
        )
        VslTemplate3FirstOpenSDK.startMain(this, bundle)
    }

    fun getDotsIndicator(): DotsIndicator {
        return findViewById(R.id.indicatorPageOnboarding)
    }

    override fun getLayoutRes(): Int {
        return config.layoutId
    }

    /**
     * Looked up on each access instead of being stored, so it needs the layout from getLayoutRes
     * to be set.
     */
    override val viewPager: ViewPager
        get() = findViewById(R.id.viewPagerOnboarding)

    override val vslPrefsManager: VslCorePrefsManager
        get() = VslTemplate3PrefsManager.getInstance()

    /**
     * Takes the current page position. On page 0 it may preload the content native for index 1 and
     * the first full-screen floor. On page 1 it may preload the full-screen native for OB2 in a
     * coroutine tied to this activity's lifecycle, and the content native for index 3. Any other
     * position preloads nothing.
     */
    fun preloadAds(position: Int) {
        when (position) {
            0 -> {
                if (vslTemplate3RemoteConfig.obShowNativeOb2) {
                    NativeOBUtils.preloadNativeContentByIndex(this, 1)
                }
                if (vslTemplate3RemoteConfig.obShowNativeHighOBFullScr1) {
                    NativeOBUtils.preloadNativeFullScr2Floor1(this)
                }
            }

            1 -> {
                if (NativeOBUtils.isEnableNativeFullScreen()) {
                    lifecycleScope.launch {
                        NativeOBUtils.preloadNativeFullScrAtOB2(this@VslTemplate3OnboardingActivity)
                    }
                }
                if (vslTemplate3RemoteConfig.obShowNativeOb4) {
                    NativeOBUtils.preloadNativeContentByIndex(this, 3)
                }
            }
        }
    }

    override fun updateUI(savedInstanceState: Bundle?) {
        // These checks run before the base setup, so a custom layoutId that lacks either id fails
        // with a message naming it.
        require(findViewById<View>(R.id.viewPagerOnboarding) != null) { "Require id viewPagerOnboarding as ViewPager for activity_onboarding.xml" }
        require(findViewById<View>(R.id.indicatorPageOnboarding) != null) { "Require id indicatorPageOnboarding as DotsIndicator for activity_onboarding.xml" }
        super.updateUI(savedInstanceState)
        // The indicator is attached only after the base setup has prepared the pager.
        getDotsIndicator().setViewPager(viewPager)
    }

}

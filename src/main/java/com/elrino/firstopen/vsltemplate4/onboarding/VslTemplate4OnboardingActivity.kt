/*
 * Hosts the template-4 onboarding pager: it turns the configured onboarding list into pager items,
 * giving each entry a fragment, a page id and an optional native ad setup. Content entries go
 * through createContentItem, where the first page picks one of four layouts depending on which OB1
 * native preload is ready; full-screen ad entries go through createAdFullScreenItem. preloadAds
 * warms native ads for later pages when given index 0 or 1. Completing the flow clears the
 * onboarding flag in the shared prefs and starts the main screen with the incoming extras plus the
 * selected language code.
 */
package com.elrino.firstopen.vsltemplate4.onboarding

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.elrino.firstopen.R
import com.elrino.firstopen.core.onboarding.FOCoreOnboardingActivity
import com.elrino.firstopen.core.onboarding.component.OnboardingFragmentLazyPager
import com.elrino.firstopen.core.onboarding.component.OnboardingViewPagerItem
import com.elrino.firstopen.utils.FirebaseAnalyticsUtils
import com.elrino.firstopen.utils.restartLauncherActivity
import com.elrino.firstopen.vsltemplate4.VslTemplate4FirstOpenSDK
import com.elrino.firstopen.vsltemplate4.admanager.nativead.ob.NativeOBConfig
import com.elrino.firstopen.vsltemplate4.admanager.nativead.ob.NativeOBUtils
import com.elrino.firstopen.vsltemplate4.data.prefs.VslTemplate4PrefsManager
import com.elrino.firstopen.vsltemplate4.data.remoteconfig.vslTemplate4RemoteConfig
import com.elrino.firstopen.vsltemplate4.onboarding.ob1.VslTemplate4Onboarding11Fragment
import com.elrino.firstopen.vsltemplate4.onboarding.ob1.VslTemplate4Onboarding12Fragment
import com.elrino.firstopen.vsltemplate4.onboarding.ob1.VslTemplate4Onboarding13Fragment
import com.elrino.firstopen.vsltemplate4.onboarding.ob1.VslTemplate4Onboarding14Fragment
import com.elrino.firstopen.vsltemplate4.onboarding.ob1.VslTemplate4Onboarding1BaseFragment
import com.elrino.firstopen.vsltemplate4.onboarding.ob3.VslTemplate4Onboarding3BaseFragment
import com.elrino.firstopen.vsltemplatecore.VslCorePrefsManager
import com.elrino.firstopen.vsltemplatecore.config.OnboardingConfig
import com.elrino.firstopen.vsltemplatecore.config.OnboardingConfig.IOnboardingData
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator
import kotlinx.coroutines.launch

class VslTemplate4OnboardingActivity : FOCoreOnboardingActivity() {

    /**
     * Read once from the SDK template on first access, so later changes to configTemplate are not
     * seen by this activity.
     */
    private val configLazy by lazy {
        VslTemplate4FirstOpenSDK.configTemplate.onboardingConfig
    }

    private fun getOnboardingConfig(): OnboardingConfig {
        return configLazy
    }

    override fun buildListFragment(): List<OnboardingViewPagerItem<OnboardingFragmentLazyPager>> {
        val list = getOnboardingConfig().listOnboarding
        // Index is the position in the whole list, so ad entries still use up a slot: for
        // [content, content, ad, content] the content pages get indexes 0, 1 and 3.
        return list.mapIndexed { index, it ->
            when (it) {
                is IOnboardingData.OnboardingContent -> {
                    createContentItem(index, it)
                }
                is IOnboardingData.OnboardingAdFullScreen -> {
                    createAdFullScreenItem(it)
                }
                else -> {
                    // Any list entry that is neither content nor a full-screen ad stops the pager
                    // from being built.
                    throw IllegalStateException("No type declare for ${it::class.java.simpleName}")
                }
            }
        }
    }

    override fun completedObFlow() {
        FirebaseAnalyticsUtils.logEventCompleteOBFLow()
        // Cleared before navigating so that onboarding is not offered again.
        vslPrefsManager.canShowOnboarding = false
        // Reuses the extras this activity was started with, so they are forwarded to the main
        // screen along with the language code.
        val bundle = (intent.extras ?: Bundle()).apply {
            putString(
                VslTemplate4FirstOpenSDK.ARG_KEY_SELECTED_LANGUAGE_CODE,
                vslPrefsManager.selectedLanguageCode
            )
        }
        VslTemplate4FirstOpenSDK.startMain(this, bundle)
    }

    override fun getLayoutRes(): Int = getOnboardingConfig().layoutId

    /**
     * Looked up with findViewById on every access rather than cached.
     */
    override val viewPager: ViewPager
        get() = findViewById(R.id.viewPagerOnboarding)

    fun getDotsIndicator(): DotsIndicator {
        return findViewById(R.id.indicatorPageOnboarding)
    }

    override val vslPrefsManager: VslCorePrefsManager
        get() = VslTemplate4PrefsManager.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        if (!VslTemplate4FirstOpenSDK.isReady) {
            restartLauncherActivity()
        }
        super.onCreate(savedInstanceState)
    }

    fun preloadAds(index: Int) {
        // Only indexes 0 and 1 preload anything; each preload is gated by its own remote config
        // flag or by the full-screen check.
        when (index) {
            0 -> {
                if (com.elrino.firstopen.vsltemplate4.data.remoteconfig.vslTemplate4RemoteConfig.obShowNativeOb2) {
                    NativeOBUtils.preloadNativeContentByIndex(this, 1)
                }
                if (com.elrino.firstopen.vsltemplate4.data.remoteconfig.vslTemplate4RemoteConfig.obShowNativeHighOBFullScr1) {
                    NativeOBUtils.preloadNativeFullScr2Floor1(this@VslTemplate4OnboardingActivity)
                }
            }
            1 -> {
                if (NativeOBUtils.isEnableNativeFullScreen()) {
                    // Launched in lifecycleScope, so the OB2 full-screen preload is cancelled if
                    // the activity is destroyed.
                    lifecycleScope.launch {
                        NativeOBUtils.preloadNativeFullScrAtOB2(this@VslTemplate4OnboardingActivity)
                    }
                }
                if (com.elrino.firstopen.vsltemplate4.data.remoteconfig.vslTemplate4RemoteConfig.obShowNativeOb4) {
                    NativeOBUtils.preloadNativeContentByIndex(this@VslTemplate4OnboardingActivity, 3)
                }
            }
        }
    }

    override fun updateUI(savedInstanceState: Bundle?) {
        // Both views are checked before the base setup and the dots binding use them, so a layout
        // without them fails with a message naming the missing id.
        if (findViewById<View>(R.id.viewPagerOnboarding) == null) throw IllegalArgumentException(
            "Require id viewPagerOnboarding as ViewPager for activity_onboarding.xml"
        )
        if (findViewById<View>(R.id.indicatorPageOnboarding) == null) throw IllegalArgumentException(
            "Require id indicatorPageOnboarding as DotsIndicator for activity_onboarding.xml"
        )
        super.updateUI(savedInstanceState)
        // Runs after super.updateUI, once the base setup has been done.
        getDotsIndicator().setViewPager(viewPager)
    }


    private fun createContentItem(
        index: Int,
        content: IOnboardingData.OnboardingContent
    ): OnboardingViewPagerItem<OnboardingFragmentLazyPager> {
        // Only the first page gets an OB1 layout variant; every other content page uses the shared
        // onboarding fragment.
        return if (index == 0) {
            val nativeConfigOB1Showing =
                NativeOBConfig.getNativeConfigOB1Showing()
            // The first page layout depends on which OB1 native ad preload is ready
            val fragment: VslTemplate4Onboarding1BaseFragment = when {
                // Keys are checked in this order and the first ready one wins; if none is ready,
                // the 14 variant is used.
                NativeOBUtils.isPreloadNativeReady("PRELOAD_KEY_NATIVE_OB1_2FLOOR") -> VslTemplate4Onboarding11Fragment.newInstance(
                    content
                )
                NativeOBUtils.isPreloadNativeReady("PRELOAD_KEY_NATIVE_OB1_2FLOOR_1") -> VslTemplate4Onboarding12Fragment.newInstance(
                    content
                )
                NativeOBUtils.isPreloadNativeReady("PRELOAD_KEY_NATIVE_OB1_2FLOOR_2") -> VslTemplate4Onboarding13Fragment.newInstance(
                    content
                )
                else -> {
                    VslTemplate4Onboarding14Fragment.newInstance(content)
                }
            }
            // The helper is built from the same OB1 config that the page item carries.
            val nativeAdHelper = createNativeAdHelperByConfig(nativeConfigOB1Showing)
            val item = OnboardingViewPagerItem<OnboardingFragmentLazyPager>(
                fragment,
                pageId = 0L,
                nativeConfig = nativeConfigOB1Showing,
                nativeAdHelper = nativeAdHelper
            )
            item
        } else {
            // The native config comes from the page index, the ad ids in this page's content and
            // the native layout chosen for that index.
            val nativeConfig =
                NativeOBConfig.getNativeConfigOBContentByIndex(
                    index,
                    content.nativeAdConfig.nativeAdIds,
                    NativeOBUtils.getLayoutNativeAdIdByIndex(index)
                )
            val nativeAdHelper = createNativeAdHelperByConfig(nativeConfig)
            val fragment = VslTemplate4OnboardingFragment.newInstance(content)
            OnboardingViewPagerItem(
                fragment = fragment,
                pageId = index.toLong(),
                nativeConfig = nativeConfig,
                nativeAdHelper = nativeAdHelper
            )
        }
    }

    private fun createAdFullScreenItem(it: IOnboardingData.OnboardingAdFullScreen): OnboardingViewPagerItem<OnboardingFragmentLazyPager> {
        return OnboardingViewPagerItem(
            fragment = VslTemplate4Onboarding3BaseFragment.newInstance(it),
            pageId = 2,
            nativeConfig = null,
            nativeAdHelper = null
        )
    }
}

/*
 * Base onboarding activity that hosts a ViewPager of lazily built pages and answers the pages'
 * requests for navigation and native ads. updateUI builds the pager adapter from the subclass's
 * page list and attaches it to the pager. The other host methods look pages up in that adapter, so
 * they rely on updateUI having run first. Each page item may carry its own NativeAdHelper, which a
 * page fetches by its index.
 */
package com.elrino.firstopen.core.onboarding

import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.ads.control.helper.adnative.NativeAdHelper
import com.ads.control.helper.adnative.preload.AdNativePreloadConfig
import com.elrino.firstopen.core.CoreFirstOpenActivity
import com.elrino.firstopen.core.ads.NativeFactory
import com.elrino.firstopen.core.ads.config.NativeConfig
import com.elrino.firstopen.core.onboarding.component.FOOnboardingHost
import com.elrino.firstopen.core.onboarding.component.OnboardingFragmentLazyPager
import com.elrino.firstopen.core.onboarding.component.OnboardingLazyPagerAdapter
import com.elrino.firstopen.core.onboarding.component.OnboardingViewPagerItem

abstract class FOCoreOnboardingActivity : CoreFirstOpenActivity(), FOOnboardingHost.Parent {
    lateinit var pagerAdapter: OnboardingLazyPagerAdapter<OnboardingFragmentLazyPager>
        private set
    abstract val viewPager: ViewPager
    abstract fun buildListFragment(): List<OnboardingViewPagerItem<OnboardingFragmentLazyPager>>
    abstract fun completedObFlow()
    /**
     * On the last page the flow is reported complete and the activity finishes; on any other page
     * the pager moves one page forward, so index 1 of 4 goes to 2.
     */
    final override fun nextPage() {
        when (viewPager.currentItem) {
            pagerAdapter.pages.lastIndex -> {
                completedObFlow()
                finish()
            }
            else -> viewPager.currentItem += 1
        }
    }

    final override fun cancelAdNextScreen() {
        val currentIndex = viewPager.currentItem
        val pages = pagerAdapter.pages.mapIndexed { index, onboardingViewPagerItem ->
            index to onboardingViewPagerItem.fragment
        }
        // Picks the first Onboarding page whose index is above the current one; first() throws
        // NoSuchElementException when no such page exists.
        val nextPage =
            pages.first { (index, fragment) -> fragment is FOOnboardingHost.Children.Onboarding && index > currentIndex }.second
        (nextPage as? FOOnboardingHost.Children.Onboarding)?.cancelAd()
    }

    override fun updateUI(savedInstanceState: Bundle?) {
        pagerAdapter = OnboardingLazyPagerAdapter(
            supportFragmentManager,
            buildListFragment(),
            this
        )
        pagerAdapter.attachWithViewPager(viewPager)
    }

    final override fun getChildrenNativeAd(children: FOOnboardingHost.Children): NativeAdHelper? {
        val index = getIndexOfChildren(children)
        val item = pagerAdapter.pages[index]
        return item.nativeAdHelper
    }

    final override fun getNextChildren(children: FOOnboardingHost.Children): FOOnboardingHost.Children? {
        val index = getIndexOfChildren(children)
        // Returns null on the last page or when the next page is not a Children.
        return pagerAdapter.pages.getOrNull(index + 1)?.fragment as? FOOnboardingHost.Children
    }

    final override fun getIndexOfChildren(children: FOOnboardingHost.Children): Int {
        // Throws NullPointerException if the child is not among the adapter's pages.
        return pagerAdapter.indexOf { it == children }!!
    }

    /**
     * Wraps a NativeConfig into a helper tied to this activity's lifecycle, and copies the preload
     * switch and key from the config.
     */
    fun createNativeAdHelperByConfig(config: NativeConfig): NativeAdHelper {
        return NativeFactory.createNativeHelper(
            activity = this, lifecycleOwner = this, nativeConfig = NativeFactory.createNativeConfig(
                config.adUnitId,
                config.canShowAd,
                true,
                config.layoutId
            )
        ).apply {
            enablePreload = config.canPreloadAd
            preloadKey = config.preloadKey
            preloadConfig = AdNativePreloadConfig(1, false, false)
        }
    }
}

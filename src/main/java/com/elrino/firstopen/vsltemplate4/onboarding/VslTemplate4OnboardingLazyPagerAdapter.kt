/*
 * Gives the onboarding pager its fragments by position, passing the fragment manager, page list
 * and lifecycle owner to the shared lazy pager adapter base.
 */
package com.elrino.firstopen.vsltemplate4.onboarding

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner

import com.elrino.firstopen.core.onboarding.component.OnboardingFragmentLazyPager
import com.elrino.firstopen.core.onboarding.component.OnboardingLazyPagerAdapter
import com.elrino.firstopen.core.onboarding.component.OnboardingViewPagerItem

internal class VslTemplate4OnboardingLazyPagerAdapter<T : OnboardingFragmentLazyPager>(
    fm: FragmentManager,
    pages: List<OnboardingViewPagerItem<T>>,
    lifecycleOwner: LifecycleOwner
) : OnboardingLazyPagerAdapter<T>(fm, pages, lifecycleOwner) {

    /**
     * Returns the fragment already held by the page item, so repeated calls for one position give
     * the same object; a position outside pages throws IndexOutOfBoundsException.
     */
    override fun getItem(position: Int): Fragment {
        return pages[position].fragment
    }
}

/*
 * A FragmentPagerAdapter that drives the deferred UI updates of OnboardingFragmentLazyPager pages.
 * attachWithViewPager flags every fragment as lazy, keeps all pages alive offscreen, pushes the
 * starting page directly and then listens for page changes. On each selection, the previous page
 * is unselected, the new page gets its one-time updateUiIfNeed(false), and then onFragmentSelected
 * is called. When the owner is destroyed, the listener is removed and the pager reference is
 * dropped.
 */
package com.elrino.firstopen.core.onboarding.component

import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager.widget.ViewPager

open class OnboardingLazyPagerAdapter<T : OnboardingFragmentLazyPager>(
    fm: FragmentManager,
    val pages: List<OnboardingViewPagerItem<T>>,
    lifecycleOwner: LifecycleOwner,
) : FragmentPagerAdapter(fm) {
    private var viewPager: ViewPager? = null
    /**
     * -1 means no page is selected yet, so getOrNull returns null and the first onPageSelected
     * unselects nothing.
     */
    private var currentPosition = -1

    init {
        lifecycleOwner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    viewPager?.removeOnPageChangeListener(onPageChange)
                    viewPager = null
                }
            }
        })
    }

    fun attachWithViewPager(viewPager: ViewPager, position: Int = 0) {
        this.viewPager = viewPager
        // The flags are set before the adapter is assigned, so each page's onViewCreated sees them
        // and does not select itself.
        for (i in pages) {
            i.fragment.invokeLazyPager()
        }
        viewPager.adapter = this
        // With the limit equal to the page count, no page's view is destroyed when the user
        // scrolls away from it.
        viewPager.offscreenPageLimit = count
        if (position >= 0 && position < count) {
            viewPager.setCurrentItem(position, false)
            // The listener is added only below, so the initial page, whose fragment may not be
            // attached yet, is pushed directly instead of through onPageSelected.
            pages.getOrNull(position)?.fragment?.updateUiIfNeed(true)
            currentPosition = position
        }
        viewPager.addOnPageChangeListener(onPageChange)
    }

    override fun getCount(): Int {
        return pages.size
    }

    override fun saveState(): Parcelable? {
        return null
    }

    override fun getItem(position: Int): Fragment {
        return pages[position].fragment
    }

    fun getItemAt(i: Int): OnboardingViewPagerItem<T> {
        return pages[i]
    }

    /**
     * FragmentPagerAdapter tags each fragment with this id, so pageId values must differ between
     * pages.
     */
    override fun getItemId(position: Int): Long {
        return pages[position].pageId
    }

    private val onPageChange = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {

        }

        override fun onPageSelected(position: Int) {
            pages.getOrNull(currentPosition)?.fragment?.onFragmentUnSelected()
            currentPosition = position

            val selectedItem = pages.getOrNull(position)

            selectedItem?.fragment?.updateUiIfNeed(false)
            selectedItem?.fragment?.onFragmentSelected()
        }

        override fun onPageScrollStateChanged(state: Int) {

        }
    }

    /**
     * Returns the index of the first page whose fragment matches, or null instead of -1 when none
     * matches.
     */
    fun indexOf(condition: (T) -> Boolean): Int? {
        val index = pages.indexOfFirst {
            condition.invoke(it.fragment)
        }
        return if (index == -1) null else index
    }
}

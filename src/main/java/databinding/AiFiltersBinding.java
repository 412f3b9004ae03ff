/*
 * Holds the AI filters screen's views, which are found elsewhere and passed in through the
 * constructor, and exposes the root through getRoot.
 */
package databinding;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

/**
 * View binding of fragment_ai_filters.xml.
 */
public final class AiFiltersBinding {
    public final ConstraintLayout rootView;
    /**
     * Not to be mixed up with filterTabsLayout below: this one is a ConstraintLayout, that one a
     * FrameLayout.
     */
    public final ConstraintLayout filterTabLayoout;
    public final TabLayout filterTabs;
    public final FrameLayout filterTabsLayout;
    public final ViewPager2 filtersViewPager;
    public final RelativeLayout noInternetLayout;
    public final MaterialButton nointernetbtn;
    /**
     * A TextView kept apart from nointernetbtn, the MaterialButton in the same no-internet group.
     */
    public final TextView nointernetmsg;
    public final TextView pageTitle;

    /**
     * Arguments arrive in the same order as the fields, and each one is stored unchecked, nulls
     * included.
     */
    public AiFiltersBinding(ConstraintLayout rootView, ConstraintLayout filterTabLayoout, TabLayout filterTabs,
                            FrameLayout filterTabsLayout, ViewPager2 filtersViewPager, RelativeLayout noInternetLayout,
                            MaterialButton nointernetbtn, TextView nointernetmsg, TextView pageTitle) {
        this.rootView = rootView;
        this.filterTabLayoout = filterTabLayoout;
        this.filterTabs = filterTabs;
        this.filterTabsLayout = filterTabsLayout;
        this.filtersViewPager = filtersViewPager;
        this.noInternetLayout = noInternetLayout;
        this.nointernetbtn = nointernetbtn;
        this.nointernetmsg = nointernetmsg;
        this.pageTitle = pageTitle;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}

/*
 * Holds the portrait screen's views, which are handed in through the constructor, and returns the
 * root through getRoot.
 */
package databinding;

import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

/**
 * View binding of fragment_portrait.xml.
 */
public final class FragmentPortraitBinding {
    public final ConstraintLayout rootView;
    /**
     * A ConstraintLayout, distinct from the TabLayout held in facesTabs.
     */
    public final ConstraintLayout facesTabLayoout;
    public final TabLayout facesTabs;
    public final ViewPager2 facesViewPager;
    public final RelativeLayout noInternetLayout;
    public final MaterialButton nointernetbtn;

    /**
     * Each argument is stored unchanged, in field order, and none is checked for null.
     */
    public FragmentPortraitBinding(ConstraintLayout rootView, ConstraintLayout facesTabLayoout, TabLayout facesTabs,
                                   ViewPager2 facesViewPager, RelativeLayout noInternetLayout, MaterialButton nointernetbtn) {
        this.rootView = rootView;
        this.facesTabLayoout = facesTabLayoout;
        this.facesTabs = facesTabs;
        this.facesViewPager = facesViewPager;
        this.noInternetLayout = noInternetLayout;
        this.nointernetbtn = nointernetbtn;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}

/*
 * Backs a ViewPager2 with fragments that the owner adds to the public fragments list. The page
 * count follows the size of that list, so pages must be added before the pager asks for them.
 */
package app.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import java.util.ArrayList;

import androidx.viewpager2.adapter.FragmentStateAdapter;

public final class FilterPagerAdapter extends FragmentStateAdapter {
    public final ArrayList<Fragment> fragments = new ArrayList<>();

    public FilterPagerAdapter(@NonNull final FragmentManager fragmentManager, @NonNull final Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    @Override
    @NonNull
    public final Fragment createFragment(int i) {
        // Returns the stored instance instead of building a new one. An index at or beyond the
        // list size throws IndexOutOfBoundsException.
        return fragments.get(i);
    }

    @Override
    public final int getItemCount() {
        return fragments.size();
    }
}

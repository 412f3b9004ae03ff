/*
 * Runs once per tab whenever TabLayoutMediator attaches or refreshes tabs, reaching the
 * PortraitFragment through the callback it was built with.
 */
package tabconfig;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.beltalio.imagegenerator.activity.ui.portraits.PortraitFragment;

import app.remote.LocalizedStrings;
import app.repository.PortraitCategoryCallback;

/**
 * Names each of PortraitFragment's category tabs and records the category code at the tab's
 * position in categoryIds, which the tab listener and the saved-tab lookup read by position.
 */
public final class TabSelectedListener implements TabLayoutMediator.TabConfigurationStrategy {
    public final PortraitCategoryCallback callback;

    public TabSelectedListener(PortraitCategoryCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        PortraitFragment fragment = callback.fragment;
        tab.setText(LocalizedStrings.translate(fragment.categories.get(position).getTitle()));
        // add(position, …) inserts at that index, so tabs must be configured in order from 0. A
        // position beyond the list size throws IndexOutOfBoundsException. Configuring a position
        // again inserts a second code and shifts the later ones.
        fragment.categoryIds.add(position, fragment.categories.get(position).getCode());
    }
}

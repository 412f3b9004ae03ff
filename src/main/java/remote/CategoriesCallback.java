/*
 * Handles the categories response for AiFiltersFragment by writing straight into that fragment's
 * fields: its category list, code list, pager adapter pages, pager and tabs. A missing body or a
 * cleared view binding ends early. Every path, including a network failure, dismisses the progress
 * dialog.
 */
package remote;

import com.google.android.material.tabs.TabLayoutMediator;
import com.beltalio.imagegenerator.activity.ui.filters.AiFiltersFragment;
import com.beltalio.imagegenerator.activity.ui.filters.FilterTabFragment;
import com.beltalio.imagegenerator.models.AIFiltersCategoryModel;

import java.util.List;

import app.remote.LocalizedStrings;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Builds one filters page per category on the AI filters screen, binds the tabs to the pager and
 * reselects the saved category; the loading dialog closes either way.
 */
public final class CategoriesCallback implements Callback<List<AIFiltersCategoryModel>> {
    public final AiFiltersFragment fragment;

    public CategoriesCallback(AiFiltersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<List<AIFiltersCategoryModel>> call, Response<List<AIFiltersCategoryModel>> response) {
        // A null binding means the fragment's view is gone, so none of its widgets are touched.
        if (response.body() == null || fragment.binding == null) {
            fragment.progressDialog.dismiss();
            return;
        }
        fragment.categories = response.body();
        // Codes are added before the tabs exist: attaching the tabs selects the first one, whose
        // listener reads its code.
        for (AIFiltersCategoryModel category : fragment.categories) {
            // Each category yields one code and one page at the same index, so tab position, code
            // index and page index always line up.
            fragment.categoryCodes.add(category.getCode());
            FilterTabFragment page = new FilterTabFragment();
            page.filters = category.getItems();
            fragment.pagerAdapter.fragments.add(page);
        }
        fragment.viewPager.setAdapter(fragment.pagerAdapter);
        new TabLayoutMediator(fragment.tabLayout, fragment.viewPager,
                (tab, position) -> tab.setText(LocalizedStrings.translate(fragment.categories.get(position).getTitle())))
                .attach();
        // indexOf gives -1 when the saved filter is absent, and index 0 is the tab that attaching
        // already selected. So a saved index of 3 selects tab 3, while -1 or 0 leaves the first
        // tab selected.
        int saved = fragment.categoryCodes.indexOf(fragment.selectedFilter);
        if (saved > 0) {
            fragment.tabLayout.selectTab(fragment.tabLayout.getTabAt(saved), true);
        }
        fragment.progressDialog.dismiss();
    }

    @Override
    public void onFailure(Call<List<AIFiltersCategoryModel>> call, Throwable t) {
        fragment.progressDialog.dismiss();
    }
}

/*
 * Builds the face swap screen's tabs from the category list returned by Retrofit. Each category
 * gets a PortraitTabFragment with its position, shuffled templates and code; the fragments go into
 * the pager adapter, which is then attached and linked to the tab bar, and a saved module selects
 * its tab. The loading dialog is dismissed on a null body, after success and on failure.
 */
package app.listeners;

import android.os.Bundle;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.beltalio.imagegenerator.activity.FaceswapListActivity;
import com.beltalio.imagegenerator.models.AIFaceswapCategoryModel;
import com.beltalio.imagegenerator.models.AIFaceswapModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import portrait.PortraitTabFragment;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import startup.TabConfigurator;

public final class FaceswapCategoryCallback implements Callback<List<AIFaceswapCategoryModel>> {
    public final FaceswapListActivity activity;

    public FaceswapCategoryCallback(FaceswapListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Call<List<AIFaceswapCategoryModel>> call,
                           Response<List<AIFaceswapCategoryModel>> response) {
        List<AIFaceswapCategoryModel> categories = response.body();
        // The body is stored before the null check, so an error response leaves
        // activity.categories null.
        activity.categories = categories;
        if (categories == null) {
            activity.loadingDialog.dismiss();
            return;
        }
        for (int index = 0; index < activity.categories.size(); index++) {
            AIFaceswapCategoryModel category = activity.categories.get(index);
            ArrayList<AIFaceswapModel> templates = category.getItems();
            PortraitTabFragment tabFragment = new PortraitTabFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("position", index);
            tabFragment.setArguments(bundle);
            String categoryName = category.getCode();
            // Templates are shuffled each time the list loads, so their order differs between
            // loads.
            Collections.shuffle(templates);
            tabFragment.templates = templates;
            tabFragment.categoryCode = categoryName;
            tabFragment.categoryCode = category.getCode();
            activity.viewModel.addFaceSwapModel(category);
            activity.pagerAdapter.fragments.add(tabFragment);
        }
        // The adapter is set only after the loop so the pager starts with every fragment;
        // TabLayoutMediator.attach needs the pager to have an adapter already.
        activity.categoryPager.setAdapter(activity.pagerAdapter);
        new TabLayoutMediator(
                activity.tabLayout,
                activity.categoryPager,
                new TabConfigurator(this)).attach();
        String selectedCode = activity.savedModule;
        if (selectedCode != null && !selectedCode.equalsIgnoreCase("")) {
            // The saved code is looked up in tabUrls; indexOf gives -1 when it is missing.
            int tabIndex = activity.tabUrls.indexOf(selectedCode);
            TabLayout.Tab tabAt = activity.tabLayout.getTabAt(tabIndex);
            activity.tabLayout.selectTab(tabAt, true);
        }
        activity.loadingDialog.dismiss();
    }

    @Override
    public final void onFailure(Call<List<AIFaceswapCategoryModel>> call, Throwable t) {
        activity.loadingDialog.dismiss();
    }
}

/*
 * Handles the asynchronous reply to a request for portrait categories and builds one pager tab per
 * category. On success the list is stored on the owning fragment, and each category gets a
 * PortraitTabFragment carrying its list position and code. The pager adapter is then set, tabs are
 * bound through TabLayoutMediator, and a previously saved category is reselected. The failure
 * path, the null-body path and the success path all end by dismissing the fragment's loading
 * dialog.
 */
package app.repository;

import android.os.Bundle;

import com.google.android.material.tabs.TabLayoutMediator;
import com.beltalio.imagegenerator.activity.ui.portraits.PortraitFragment;
import com.beltalio.imagegenerator.models.AIFaceswapCategoryModel;

import java.util.List;

import portrait.PortraitTabFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tabconfig.TabSelectedListener;

public final class PortraitCategoryCallback implements Callback<List<AIFaceswapCategoryModel>> {
    public final PortraitFragment fragment;

    public PortraitCategoryCallback(PortraitFragment portraitFragment) {
        this.fragment = portraitFragment;
    }

    @Override
    public final void onFailure(Call<List<AIFaceswapCategoryModel>> call, Throwable th) {
        // A network failure only closes the dialog; no tabs are built and nothing retries the
        // request.
        this.fragment.loadingDialog.dismiss();
    }

    @Override
    public final void onResponse(Call<List<AIFaceswapCategoryModel>> call, Response<List<AIFaceswapCategoryModel>> response) {
        PortraitTabFragment portraitTabFragment;
        List<AIFaceswapCategoryModel> list = response.body();
        // A null body, for example from an unsuccessful HTTP status, is handled like a failure.
        if (list == null) {
            this.fragment.loadingDialog.dismiss();
            return;
        }
        PortraitFragment fragment = this.fragment;
        fragment.categories = list;
        for (int i = 0; i < fragment.categories.size(); i++) {
            AIFaceswapCategoryModel aIFaceswapCategoryModel = fragment.categories.get(i);
            portraitTabFragment = new PortraitTabFragment();
            Bundle bundle = new Bundle();
            // The position argument lets each tab find its category by index, so it must match the
            // order of fragment.categories.
            bundle.putInt("position", i);
            portraitTabFragment.setArguments(bundle);
            portraitTabFragment.categoryCode = aIFaceswapCategoryModel.getCode();
            fragment.sharedViewModel.addFaceSwapModel(aIFaceswapCategoryModel);
            fragment.pagerAdapter.fragments.add(portraitTabFragment);
        }
        // The adapter is set only after every tab fragment is added, and TabLayoutMediator.attach
        // throws if the ViewPager2 has no adapter, so this order is required.
        fragment.viewPager.setAdapter(fragment.pagerAdapter);
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(fragment.tabLayout, fragment.viewPager, new TabSelectedListener(this));
        tabLayoutMediator.attach();
        String str = fragment.savedCategory;
        if (str != null) {
            if (!str.equalsIgnoreCase("")) {
                // The saved id is looked up in categoryIds, so that list must share the tab order;
                // an absent id gives -1, for which getTabAt returns null.
                int indexOf = fragment.categoryIds.indexOf(str);
                fragment.tabLayout.selectTab(fragment.tabLayout.getTabAt(indexOf), true);
            }
        }
        fragment.loadingDialog.dismiss();
    }
}

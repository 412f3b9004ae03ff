/*
 * Builds the home screen tabs from the home tab response. A trending tab and a portrait tab are
 * each added only when their list is present, and their data is also handed to the shared view
 * model; the pager is then bound and linked to the tab layout. Titles are collected in the same
 * order as fragments are added, so each index names its own page. The loading dialog is dismissed
 * on each normal return, including a null body and a failed call.
 */
package app.listeners;

import android.os.Bundle;

import com.google.android.material.tabs.TabLayoutMediator;
import com.beltalio.imagegenerator.activity.HomeActivity;
import com.beltalio.imagegenerator.models.AIFaceswapCategoryModel;
import com.beltalio.imagegenerator.models.AIFaceswapModel;
import com.beltalio.imagegenerator.models.FacesHomeTabModel;

import java.util.ArrayList;
import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.hometabs.PortraitTabFragment2;
import app.hometabs.TrendingTabFragment;

public final class HomeTabsCallback implements Callback<FacesHomeTabModel> {
    public final HomeActivity activity;

    @Override
    public void onResponse(Call<FacesHomeTabModel> call, Response<FacesHomeTabModel> response) {
        this.activity.facesHomeTabModel = response.body();
        if (this.activity.facesHomeTabModel == null) {
            this.activity.loadingDialog.dismiss();
            return;
        }
        ArrayList arrayList = new ArrayList();
        if (this.activity.facesHomeTabModel.trending != null) {
            TrendingTabFragment trendingTabFragment = new TrendingTabFragment();
            trendingTabFragment.setArguments(new Bundle());
            // arrayList2 and arrayList3 are the same list object, so it is shuffled in place twice
            // and the fragment receives it after the second shuffle.
            ArrayList<AIFaceswapModel> arrayList2 = this.activity.facesHomeTabModel.trending;
            Collections.shuffle(arrayList2);
            this.activity.sharedViewModel.setTrendingTemplates(arrayList2);
            ArrayList<AIFaceswapModel> arrayList3 = this.activity.facesHomeTabModel.trending;
            Collections.shuffle(arrayList3);
            trendingTabFragment.templates = arrayList3;
            trendingTabFragment.tabName = "trending";
            this.activity.pagerAdapter.fragments.add(trendingTabFragment);
            arrayList.add("For You");
        }
        ArrayList<AIFaceswapCategoryModel> arrayList4 = this.activity.facesHomeTabModel.face_templates;
        if (arrayList4 != null) {
            this.activity.sharedViewModel.setFaceSwapList(arrayList4);
            PortraitTabFragment2 portraitTabFragment2 = new PortraitTabFragment2();
            portraitTabFragment2.categories = arrayList4;
            this.activity.pagerAdapter.fragments.add(portraitTabFragment2);
            arrayList.add("Portrait");
        }
        // If neither list is present, the adapter is bound with only the fragments it already
        // held.
        this.activity.viewPager.setAdapter(this.activity.pagerAdapter);
        HomeActivity homeActivity = this.activity;
        new TabLayoutMediator(homeActivity.tabLayout, homeActivity.viewPager, new com.applovin.impl.adview.s_2(arrayList)).attach();
        this.activity.loadingDialog.dismiss();
    }

    @Override
    public final void onFailure(Call<FacesHomeTabModel> call, Throwable th) {
        this.activity.loadingDialog.dismiss();
    }

    public HomeTabsCallback(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }
}

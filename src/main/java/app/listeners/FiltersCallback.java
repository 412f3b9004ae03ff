/*
 * Handles the filters list response for the image result screen: it stores the list on the
 * activity, refreshes the filter adapter, reselects and scrolls to the tool index held in
 * AppConfig, and records the synced style index as a string.
 */
package app.listeners;

import com.beltalio.imagegenerator.activity.ImageResultActivity;
import com.beltalio.imagegenerator.models.AIFiltersModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.remote.AppConfig;

public final class FiltersCallback implements Callback<List<AIFiltersModel>> {
    public final ImageResultActivity activity;

    @Override
    public final void onFailure(Call<List<AIFiltersModel>> call, Throwable th) {
    }

    @Override
    public void onResponse(Call<List<AIFiltersModel>> call, Response<List<AIFiltersModel>> response) {
        // Retrofit gives a null body for unsuccessful responses; the current filters then stay as
        // they were, as they also do in onFailure.
        if (response.body() == null) {
            return;
        }
        this.activity.filtersList = response.body();
        this.activity.filtersAdapter.updateItems(this.activity.filtersList);
        // Selection comes after updateItems, so the index refers to the new list.
        this.activity.filtersAdapter.selectItem(AppConfig.selectedToolIndex, true);
        this.activity.filtersRecycler.getLayoutManager().scrollToPosition(AppConfig.selectedToolIndex);
        ImageResultActivity imageResultActivity = this.activity;
        // The selected filter's style index travels as the image_url extra.
        imageResultActivity.imageUrl = "" + this.activity.filtersAdapter.syncStyleIndex();
    }

    public FiltersCallback(ImageResultActivity imageResultActivity) {
        this.activity = imageResultActivity;
    }
}

/*
 * The filters are replaced rather than appended: the response list becomes fragment.filters and is
 * pushed to the adapter through updateItems. onFailure does nothing.
 */
package nd;

import com.beltalio.imagegenerator.activity.ui.home.HomeFragment;
import com.beltalio.imagegenerator.models.AIFiltersModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fills the home screen's filters row. A failed or empty answer leaves the row as it was.
 */
public final class ToolsCallback implements Callback<List<AIFiltersModel>> {
    public final HomeFragment fragment;

    public ToolsCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<List<AIFiltersModel>> call, Response<List<AIFiltersModel>> response) {
        // A null body also covers HTTP error statuses, for which Retrofit leaves body() null.
        if (response.body() == null) {
            return;
        }
        fragment.filters = response.body();
        fragment.filtersAdapter.updateItems(fragment.filters);
    }

    @Override
    public void onFailure(Call<List<AIFiltersModel>> call, Throwable t) {
    }
}

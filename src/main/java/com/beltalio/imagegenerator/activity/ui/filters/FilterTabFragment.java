/*
 * Fragment for one category page of the filters screen. onCreateView shows the filters list in a
 * three-column grid through FiltersAdapter, with this fragment as the adapter's listener. On a
 * tap, onFilterSelected either sends a non-premium user to the paywall or asks MainActivity to run
 * the AI_FILTERS module. It reads the host activity as MainActivity, so the fragment only works
 * inside one.
 */
package com.beltalio.imagegenerator.activity.ui.filters;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.faceswap.ai.art.avatar.generator.artgenerator.R;
import com.beltalio.imagegenerator.activity.MainActivity;
import com.beltalio.imagegenerator.activity.SubscriptionActivity;
import com.beltalio.imagegenerator.models.AIFiltersModel;

import java.util.ArrayList;
import java.util.List;

import app.adapter.FiltersAdapter;
import app.remote.AppConfig;
import listeners.ToolItemListener;

/**
 * One category page of the AI filters screen: its filters in a grid. A tap opens the filter like
 * the home screen's filters row does, a premium filter first passing the paywall (result 301).
 */
public class FilterTabFragment extends Fragment implements ToolItemListener {
    /**
     * Filled by whoever creates the page; the adapter is built from this list when the view is
     * created.
     */
    public List<AIFiltersModel> filters = new ArrayList<>();
    public FiltersAdapter filtersAdapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView grid = (RecyclerView) inflater.inflate(R.layout.fragment_filter_tab, container, false);
        filtersAdapter = new FiltersAdapter(this, filters, false);
        grid.setLayoutManager(new GridLayoutManager(getContext(), 3));
        grid.setAdapter(filtersAdapter);
        return grid;
    }

    @Override
    public void onFilterSelected(int position) {
        // The filter is taken from the adapter's selectedIndex; the position argument is not used.
        AIFiltersModel filterModel = filtersAdapter.items.get(filtersAdapter.selectedIndex);
        MainActivity activity = (MainActivity) requireActivity();
        if (!AppConfig.isPremium && filterModel.isPremium()) {
            Intent intent = new Intent(activity, SubscriptionActivity.class);
            intent.putExtra("activity_result", true);
            // The filter is stored on the activity before the paywall opens, and request code 301
            // tags the result that comes back.
            activity.setAiFiltersModel(filterModel);
            activity.startActivityForResult(intent, 301);
            return;
        }
        // The style index goes to the module as a string, e.g. 4 becomes "4".
        activity.requestModule("AI_FILTERS", filterModel.getStyleIndex() + "");
    }
}

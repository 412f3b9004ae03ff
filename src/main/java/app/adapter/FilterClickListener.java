/*
 * Handles a tap on a FaceFilterAdapter cell. It notifies the adapter's listener with the position,
 * then copies the selection into static AppConfig fields: the position into selectedToolIndex, the
 * title into lastErrorMessage and the style index into retryCount.
 */
package app.adapter;

import android.view.View;

import com.beltalio.imagegenerator.models.AIFiltersModel;

import app.remote.AppConfig;

public final class FilterClickListener implements View.OnClickListener {
    public final FaceFilterAdapter adapter;
    public final int position;
    public final AIFiltersModel model;

    public FilterClickListener(FaceFilterAdapter adapter, int position, AIFiltersModel model) {
        this.adapter = adapter;
        this.position = position;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        FaceFilterAdapter adapter = this.adapter;
        // The listener runs before the AppConfig fields are written, so during the call it still
        // sees the previous values.
        adapter.listener.onFilterSelected(this.position);

        AppConfig.selectedToolIndex = this.position;

        AppConfig.lastErrorMessage = this.model.getTitle();
        AppConfig.retryCount = this.model.getStyleIndex();
    }
}

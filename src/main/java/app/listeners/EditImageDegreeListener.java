/*
 * Turns scrolls of a degree seek bar into a value for the filter adjustment currently selected in
 * the activity's FilterAdjuster. After each scroll step it rebuilds the filter config and applies
 * it to the brush layer manager's filter view. Scroll start and end are ignored.
 */
package app.listeners;

import brush.BrushLayerManager;
import filter.FilterAdjuster;

import com.beltalio.imagegenerator.activity.EditImageActivity;
import com.beltalio.imagegenerator.features.filterscolor.DegreeSeekBar;

public final class EditImageDegreeListener implements DegreeSeekBar.ScrollingListener {
    public final EditImageActivity activity;

    public EditImageDegreeListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScroll(int progress) {
        FilterAdjuster filter = activity.filterAdjuster;
        FilterAdjuster.Adjustment dataItem = (FilterAdjuster.Adjustment) filter.adjustments.get(filter.selectedIndex);
        // For progress in -50..50 the distance runs 0..100. Because of abs, progress below -50
        // folds back, so -60 behaves like -40.
        float distance = (float) Math.abs(progress + 50);
        float start = dataItem.maxValue;
        float end = dataItem.minValue;
        // Linear mapping: progress -50 gives end, +50 gives start
        dataItem.currentValue = (start - (end + start) / 2.0F) / 50.0F * distance + end;
        BrushLayerManager brushLayerManager = activity.brushLayerManager;
        // The config is rebuilt on every scroll step, so the preview follows the bar continuously.
        String filterConfig = activity.filterAdjuster.buildConfig();
        brushLayerManager.filterView.setFilterWithConfig(filterConfig);
    }

    @Override
    public final void onScrollStart() {

    }

    @Override
    public final void onScrollEnd() {

    }
}

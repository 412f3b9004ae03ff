/*
 * Turns the degree bar's scroll position into a value for the selected filter adjustment, then
 * reapplies the filter configuration to the brush layer's filter view on every scroll step. The
 * start and end of a scroll do nothing.
 */
package app.listeners;

import com.beltalio.imagegenerator.activity.PhotoEditorActivity;
import com.beltalio.imagegenerator.features.filterscolor.DegreeSeekBar;

import brush.BrushLayerManager;
import filter.FilterAdjuster;

/**
 * Applies live filter preview changes in the photo editor as the degree seek bar moves.
 */
public final class DegreeFilterChangeListener implements DegreeSeekBar.ScrollingListener {
    public final PhotoEditorActivity activity;

    public DegreeFilterChangeListener(PhotoEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStart() {
    }

    @Override
    public final void onScrollEnd() {
    }

    @Override
    public final void onScroll(int progress) {
        PhotoEditorActivity editor = activity;
        FilterAdjuster adjuster = editor.filterAdjuster;
        FilterAdjuster.Adjustment adjustment =
                (FilterAdjuster.Adjustment) adjuster.adjustments.get(adjuster.selectedIndex);
        // Progress -50 gives amount 0 (minValue) and progress 0 gives 50 (the midpoint); with min
        // -1 and max 1, progress 25 gives 75 and a value of 0.5.
        float amount = Math.abs(progress + 50);
        float maxValue = adjustment.maxValue;
        float minValue = adjustment.minValue;
        // Maps 0..100 onto minValue..maxValue
        adjustment.currentValue = (maxValue - (maxValue + minValue) / 2.0F) / 50.0F * amount + minValue;
        BrushLayerManager manager = editor.brushLayerManager;
        // The config is built after the new value is stored, so the preview reflects this scroll
        // step.
        String config = editor.filterAdjuster.buildConfig();
        manager.filterView.setFilterWithConfig(config);
    }
}

/*
 * Feeds seek bar progress into the brush view's brush and eraser size while dragging, then asks
 * the brush manager to apply the size when the drag ends.
 */
package app.listeners;

import android.widget.SeekBar;

import com.beltalio.imagegenerator.activity.EditImageActivity;

import brush.BrushLayerManager;
import brush.BrushView;

public final class EditImageSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final EditImageActivity activity;

    @Override
    public final void onProgressChanged(SeekBar seekBar, int i2, boolean z) {
        BrushLayerManager brushLayerManager = this.activity.brushManager;
        float f2 = (float) i2;
        BrushView brushView = brushLayerManager.brushView;
        // Before the manager has a brush view, progress changes are ignored; progress 20 becomes
        // size 20.0f.
        if (brushView != null) {
            brushView.setBrushEraserSize(f2);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        this.activity.brushManager.applyBrushSize();
    }

    public EditImageSeekBarListener(EditImageActivity editImageActivity) {
        this.activity = editImageActivity;
    }
}

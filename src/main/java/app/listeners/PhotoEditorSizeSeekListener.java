/*
 * Turns each slider change into a brush size on the brush layer manager, with no action when a
 * drag starts or stops.
 */
package app.listeners;

import android.widget.SeekBar;

import com.beltalio.imagegenerator.activity.PhotoEditorActivity;

/**
 * Passes the slider value, offset by 10, on as the brush size.
 */
public final class PhotoEditorSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final PhotoEditorActivity activity;

    public PhotoEditorSizeSeekListener(PhotoEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The size is progress plus 10: progress 0 gives 10 and progress 40 gives 50.
        activity.brushLayerManager.setBrushSize(progress + 10);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}

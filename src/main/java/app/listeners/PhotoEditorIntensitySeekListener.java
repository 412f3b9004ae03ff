/*
 * Applies the slider as filter intensity on the editor view on every change, with progress divided
 * by 100; the drag start and stop callbacks are empty.
 */
package app.listeners;

import android.widget.SeekBar;

import com.beltalio.imagegenerator.activity.PhotoEditorActivity;

/**
 * Applies filter intensity changes immediately to the photo editor preview.
 */
public final class PhotoEditorIntensitySeekListener implements SeekBar.OnSeekBarChangeListener {
    public final PhotoEditorActivity activity;

    public PhotoEditorIntensitySeekListener(PhotoEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // 100.0f forces float division, so progress 40 gives 0.4 rather than 0.
        activity.photoEditorView.setFilterIntensity(progress / 100.0f);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}

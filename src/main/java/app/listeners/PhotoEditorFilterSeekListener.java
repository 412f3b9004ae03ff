/*
 * Sends each slider move on to the editor view as a filter intensity, dividing progress by 100;
 * the start and stop of a drag do nothing.
 */
package app.listeners;

import android.widget.SeekBar;

import com.beltalio.imagegenerator.activity.PhotoEditorActivity;

/**
 * Applies filter intensity changes live as the preview filter slider moves.
 */
public final class PhotoEditorFilterSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final PhotoEditorActivity activity;

    public PhotoEditorFilterSeekListener(PhotoEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Float division keeps fractions: progress 75 gives 0.75, and progress 0 gives 0.
        activity.photoEditorView.setFilterIntensity(progress / 100.0f);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}

/*
 * Sets the alpha of the editor's current sticker from the slider on every change; the start and
 * stop of a drag do nothing.
 */
package app.listeners;

import android.widget.SeekBar;

import com.beltalio.imagegenerator.activity.PhotoEditorActivity;

import app.sticker.Sticker;

/**
 * Updates the alpha of the currently selected sticker as the slider changes.
 */
public final class StickerOpacitySeekListener implements SeekBar.OnSeekBarChangeListener {
    public final PhotoEditorActivity activity;

    public StickerOpacitySeekListener(PhotoEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Sticker currentSticker = activity.photoEditorView.getCurrentSticker();
        // With no current sticker the change is ignored; otherwise progress is passed unscaled, so
        // 128 sets alpha 128.
        if (currentSticker != null) {
            currentSticker.setAlpha(progress);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}

/*
 * Applies a seek bar's progress as the alpha of the sticker currently selected in the editor.
 * Moves made with no current sticker do nothing. EditImageStickerListener sets this bar's progress
 * from a sticker's alpha when a sticker is shown or selected.
 */
package app.listeners;

import android.widget.SeekBar;

import com.beltalio.imagegenerator.activity.EditImageActivity;

import app.sticker.Sticker;

public final class StickerSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final EditImageActivity activity;

    public StickerSeekBarListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seek, int v, boolean fromUser) {
        Sticker currentSticker = activity.photoEditorView.getCurrentSticker();
        if (currentSticker != null) {
            // fromUser is not checked, so progress set from code is also written to the current
            // sticker.
            currentSticker.setAlpha(v);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar arg0) {

    }

    @Override
    public final void onStopTrackingTouch(SeekBar arg0) {

    }
}

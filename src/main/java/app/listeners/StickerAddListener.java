/*
 * Implements StickerBottomSheet's callback for PhotoEditorActivity: onStickerChosen wraps the
 * StickerData in a new StickerItem built with the activity and adds it to its photoEditorView,
 * while closing the sheet without a choice does nothing.
 */
package app.listeners;

import com.beltalio.imagegenerator.activity.PhotoEditorActivity;

import app.sticker.StickerItem;
import sheets.StickerBottomSheet;
import sheets.StickerData;

/**
 * Adds the text written in the sticker sheet to the photo editor as a new sticker.
 */
public final class StickerAddListener implements StickerBottomSheet.StickerSelectionListener {
    public final PhotoEditorActivity activity;

    public StickerAddListener(PhotoEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStickerChosen(StickerData stickerData) {
        activity.photoEditorView.addSticker(new StickerItem(activity, stickerData));
    }

    @Override
    public void onDismissed() {
    }
}

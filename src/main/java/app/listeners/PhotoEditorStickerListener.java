/*
 * Bridges sticker picker events to the photo editor: each picked sticker is wrapped in a sticker
 * item and added to the sticker view, and an empty picker list can close the screen through back.
 */
package app.listeners;

import com.beltalio.imagegenerator.activity.PhotoEditorActivity;

import app.sticker.StickerItem;
import app.stickerpicker.StickerAsset;
import app.stickerpicker.StickerPicker;

public final class PhotoEditorStickerListener implements StickerPicker.StickerSelectionListener {
    public final PhotoEditorActivity activity;

    @Override
    public final void onStickerAdded(StickerAsset stickerAsset) {
        this.activity.stickerView.addSticker(new StickerItem(this.activity.getApplicationContext(), stickerAsset));
    }

    @Override
    public final void onStickerListEmpty() {
        // Back is pressed only when the sticker view holds no stickers; otherwise nothing happens.
        if (this.activity.stickerView.getStickers().isEmpty()) {
            this.activity.onBackPressed();
        }
    }

    public PhotoEditorStickerListener(PhotoEditorActivity photoEditorActivity) {
        this.activity = photoEditorActivity;
    }
}

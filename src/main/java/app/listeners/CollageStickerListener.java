/*
 * Bridges sticker picker events to the collage screen: each picked sticker is wrapped in a sticker
 * item and added to the puzzle view, and an empty picker list can close the screen through back.
 */
package app.listeners;

import com.beltalio.imagegenerator.activity.CollageMakerActivity;

import app.sticker.StickerItem;
import app.stickerpicker.StickerAsset;
import app.stickerpicker.StickerPicker;

public final class CollageStickerListener implements StickerPicker.StickerSelectionListener {
    public final CollageMakerActivity activity;

    @Override
    public final void onStickerAdded(StickerAsset stickerAsset) {
        this.activity.puzzleView.addSticker(new StickerItem(this.activity.getApplicationContext(), stickerAsset));
    }

    @Override
    public final void onStickerListEmpty() {
        // Back is pressed only when the puzzle view holds no stickers; otherwise nothing happens.
        if (this.activity.puzzleView.getStickers().isEmpty()) {
            this.activity.onBackPressed();
        }
    }

    public CollageStickerListener(CollageMakerActivity collageMakerActivity) {
        this.activity = collageMakerActivity;
    }
}

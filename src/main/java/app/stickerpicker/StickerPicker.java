/*
 * Holds only the listener type through which sticker picks and an empty list are reported.
 */
package app.stickerpicker;

/**
 * The sticker choice of an editing screen; its listener places each picked sticker.
 */
public final class StickerPicker {
    private StickerPicker() {
    }

    public interface StickerSelectionListener {
        void onStickerAdded(StickerAsset stickerAsset);

        void onStickerListEmpty();
    }
}

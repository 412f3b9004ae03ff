/*
 * Adds nothing to TextData; the copy constructor defers to TextData's copy so that openForEditing
 * can edit a duplicate.
 */
package sheets;

import dialog.TextData;

/**
 * The text sticker data that the photo editor's sticker sheet hands back.
 */
public class StickerData extends TextData {
    public StickerData() {
    }

    public StickerData(StickerData other) {
        super(other);
    }
}

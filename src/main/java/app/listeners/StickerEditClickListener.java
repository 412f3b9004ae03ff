package app.listeners;

import android.view.View;

import com.beltalio.imagegenerator.activity.PhotoEditorActivity;

import sheets.StickerBottomSheet;

/**
 * Deselects the current sticker and opens the sticker sheet for a new sticker when tapped.
 */
public final class StickerEditClickListener implements View.OnClickListener {
    public final PhotoEditorActivity activity;

    public StickerEditClickListener(PhotoEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        PhotoEditorActivity editor = activity;
        // Clearing the handled sticker first keeps the old one from staying selected while a new
        // one is chosen.
        editor.photoEditorView.setHandlingSticker(null);
        (editor.stickerBottomSheet = StickerBottomSheet.open(editor)).listener = new StickerAddListener(editor);
    }
}

/*
 * Implements TextEditorDialog's callback for EditImageActivity: onDone wraps the returned TextData
 * in a StickerItem built with the activity and adds it to photoEditorView, while onDismiss does
 * nothing.
 */
package app.listeners;

import com.beltalio.imagegenerator.activity.EditImageActivity;

import app.sticker.StickerItem;
import dialog.TextData;
import dialog.TextEditorDialog;

/**
 * Adds the text written in the text editor to the edit screen as a new sticker.
 */
public final class NewTextListener implements TextEditorDialog.StickerSelectionListener {
    public final EditImageActivity activity;

    public NewTextListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(TextData data) {
        activity.photoEditorView.addSticker(new StickerItem(activity, data));
    }

    @Override
    public void onDismiss() {
    }
}

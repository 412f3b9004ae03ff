/*
 * On click, starts a new text sticker: it drops the editor's current sticker selection, creates a
 * TextEditorDialog for new text and stores it on the activity.
 */
package app.listeners;

import android.view.View;

import com.beltalio.imagegenerator.activity.EditImageActivity;

import dialog.TextEditorDialog;

public final class EditImageStickerClickListener implements View.OnClickListener {
    public final EditImageActivity activity;

    public EditImageStickerClickListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.photoEditorView.setHandlingSticker(null);
        activity.textEditorDialog = TextEditorDialog.forNewText(activity);
        // The result listener is attached after the dialog object exists; NewTextListener receives
        // what the user enters.
        activity.textEditorDialog.listener = new NewTextListener(activity);
    }
}

/*
 * Reacts to StickerView events on the edit screen. The alpha seek bar is shown with the sticker's
 * alpha whenever a sticker is shown or selected, and hidden when stickers are hidden or the
 * selection clears. Text stickers (StickerItem) are turned red on selection. An edit request on a
 * text sticker hides it and opens a TextEditorDialog with its text data. The dialog's listener
 * either replaces the sticker with a new one built from the edited data, or makes the original
 * visible again on dismiss. Drag, zoom, flip and release events are ignored.
 */
package app.listeners;

import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;

import com.beltalio.imagegenerator.activity.EditImageActivity;

import dialog.TextData;
import dialog.TextEditorDialog;
import app.sticker.Sticker;
import app.sticker.StickerItem;
import app.sticker.StickerView;

import java.util.List;

public final class EditImageStickerListener implements StickerView.OnStickerListener {
    public final EditImageActivity activity;

    public EditImageStickerListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStickerShown(@NonNull Sticker sticker) {
        activity.stickerAlphaSeekBar.setVisibility(View.VISIBLE);
        // Loading the sticker's alpha into the bar means a later drag starts from the sticker's
        // current opacity.
        activity.stickerAlphaSeekBar.setProgress(sticker.getAlpha());
    }

    @Override
    public final void onDragStarted() {

    }

    @Override
    public final void onDragged(float var1, float var2) {

    }

    @Override
    public final void onStickerHidden() {
        activity.stickerAlphaSeekBar.setVisibility(View.GONE);
    }

    @Override
    public final void onDragFinished() {

    }

    @Override
    public final void onZoomed(float var1, float var2) {

    }

    @Override
    public final void onStickerSelected(@NonNull Sticker sticker) {
        // Only text stickers are recoloured and redrawn; other sticker types just get the alpha
        // bar.
        if (sticker instanceof StickerItem) {
            ((StickerItem) sticker).color = Color.RED;
            activity.photoEditorView.updateSticker(sticker);
            activity.photoEditorView.invalidate();
        }
        activity.stickerAlphaSeekBar.setVisibility(View.VISIBLE);
        activity.stickerAlphaSeekBar.setProgress(sticker.getAlpha());
    }

    @Override
    public final void onZoomFinished() {

    }

    @Override
    public final void onSelectionCleared() {
        activity.stickerAlphaSeekBar.setVisibility(View.GONE);
    }

    @Override
    public final void onStickerEditRequested(@NonNull Sticker sticker) {
        // Edit requests for any sticker that is not a StickerItem are ignored.
        if (sticker instanceof StickerItem) {
            // The sticker is hidden while its text is being edited; onDismiss makes it visible
            // again.
            sticker.visible = false;
            // Clearing the handling sticker removes the selection, while lastHandlingSticker still
            // points at the edited sticker for onDone and onDismiss.
            activity.photoEditorView.setHandlingSticker(null);
            activity.textEditorDialog = TextEditorDialog.forEditing(activity, ((StickerItem) sticker).textData);
            activity.textEditorDialog.listener = new TextEditorDialog.StickerSelectionListener() {
                @Override
                public final void onDone(TextData asset) {
                    List<Sticker> stickers = activity.photoEditorView.getStickers();
                    // The old sticker is removed before the new StickerItem built from the edited
                    // TextData is added, so the edit replaces it rather than duplicating it.
                    stickers.remove(activity.photoEditorView.getLastHandlingSticker());
                    activity.photoEditorView.addSticker(new StickerItem(activity, asset));
                }

                @Override
                public final void onDismiss() {
                    Sticker sticker = activity.photoEditorView.lastHandlingSticker;
                    if (sticker != null) {
                        // The redraw happens only when visibility actually changes.
                        if (!sticker.visible) {
                            sticker.visible = true;
                            activity.photoEditorView.invalidate();
                        }
                    }
                }
            };
        }
    }

    @Override
    public final void onFlipped() {

    }

    @Override
    public final void onTouchReleased() {

    }
}

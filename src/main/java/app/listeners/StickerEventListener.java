/*
 * Reacts to sticker events from the editor view by showing or hiding the alpha slider and sticker
 * tools, keeping the slider at the sticker's alpha. Editing a StickerItem hides it, opens the
 * sticker sheet with its data and installs a listener that adds the new sticker on a choice or
 * shows the old one again on dismiss. Drag, zoom, flip and touch-release events are ignored.
 */
package app.listeners;

import android.view.View;

import androidx.annotation.NonNull;

import com.beltalio.imagegenerator.activity.PhotoEditorActivity;
import com.beltalio.imagegenerator.util.view.PhotoEditorView;

import java.util.List;

import sheets.StickerBottomSheet;
import sheets.StickerData;
import app.sticker.Sticker;
import app.sticker.StickerItem;
import app.sticker.StickerView;

/**
 * Bridges sticker interactions from the shared editor view back into the photo editor screen.
 */
public final class StickerEventListener implements StickerView.OnStickerListener {
    public final PhotoEditorActivity activity;

    public StickerEventListener(PhotoEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStickerShown(@NonNull Sticker sticker) {
        // The slider starts at the new sticker's own alpha.
        activity.stickerAlphaSeekBar.setVisibility(View.VISIBLE);
        activity.stickerAlphaSeekBar.setProgress(sticker.getAlpha());
    }

    @Override
    public final void onDragFinished() {
    }

    @Override
    public final void onDragged(float x, float y) {
    }

    @Override
    public final void onStickerHidden() {
        activity.stickerAlphaSeekBar.setVisibility(View.GONE);
    }

    @Override
    public final void onFlipped() {
    }

    @Override
    public final void onZoomed(float x, float y) {
    }

    @Override
    public final void onStickerSelected(@NonNull Sticker sticker) {
        // Only StickerItem stickers are recoloured; every selected sticker still gets the slider
        // and tools.
        if (sticker instanceof StickerItem) {
            // -65536 is opaque red
            ((StickerItem) sticker).color = -65536;
            activity.photoEditorView.updateSticker(sticker);
            activity.photoEditorView.invalidate();
        }
        activity.stickerAlphaSeekBar.setVisibility(View.VISIBLE);
        activity.stickerToolsLayout.setVisibility(View.VISIBLE);
        // The main tools slide away while the sticker tools show;
        // PhotoEditorHidePanelClickListener slides them back.
        activity.slideDown(activity.toolsLayout);
        activity.stickerAlphaSeekBar.setProgress(sticker.getAlpha());
    }

    @Override
    public final void onDragStarted() {
    }

    @Override
    public final void onSelectionCleared() {
        // Only the alpha slider hides here; the sticker tools layout keeps its visibility.
        activity.stickerAlphaSeekBar.setVisibility(View.GONE);
    }

    @Override
    public final void onStickerEditRequested(@NonNull Sticker sticker) {
        // Edit requests for other sticker types are ignored.
        if (!(sticker instanceof StickerItem)) return;
        // The sticker is hidden while the sheet is open; onDismissed shows it again if it is still
        // hidden.
        sticker.visible = false;
        PhotoEditorActivity act = activity;
        // Clearing the handling sticker deselects it before the sheet opens.
        act.photoEditorView.setHandlingSticker(null);
        StickerBottomSheet stickerBsDialog = StickerBottomSheet.openForEditing(
                act,
                ((StickerItem) sticker).data
        );
        act.stickerBottomSheet = stickerBsDialog;
        stickerBsDialog.listener = new StickerBottomSheet.StickerSelectionListener() {
            @Override
            public final void onStickerChosen(StickerData stickerData) {
                List<Sticker> stickers = StickerEventListener.this.activity.photoEditorView.getStickers();
                PhotoEditorActivity editor = StickerEventListener.this.activity;
                // The view's last handled sticker is removed from the list, and a new StickerItem
                // built from the chosen data is added.
                stickers.remove(editor.photoEditorView.getLastHandlingSticker());
                editor.photoEditorView.addSticker(new StickerItem(editor, stickerData));
            }

            @Override
            public final void onDismissed() {
                PhotoEditorView editorView = StickerEventListener.this.activity.photoEditorView;
                Sticker handlingSticker = editorView.lastHandlingSticker;
                // Only a sticker that is still hidden is made visible and the view redrawn; a null
                // last handled sticker is skipped.
                if (handlingSticker != null && !handlingSticker.visible) {
                    handlingSticker.visible = true;
                    editorView.invalidate();
                }
            }
        };
    }

    @Override
    public final void onZoomFinished() {
    }

    @Override
    public final void onTouchReleased() {
    }
}

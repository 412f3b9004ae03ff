/*
 * On a tap, hides the sticker tools and the alpha slider and slides the main tools layout back
 * into view.
 */
package app.listeners;

import android.view.View;

import com.beltalio.imagegenerator.activity.PhotoEditorActivity;

/**
 * Hides the sticker controls and slides the tools back up.
 */
public final class PhotoEditorHidePanelClickListener implements View.OnClickListener {
    public final PhotoEditorActivity activity;

    public PhotoEditorHidePanelClickListener(PhotoEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.stickerToolsLayout.setVisibility(View.GONE);
        activity.stickerAlphaSeekBar.setVisibility(View.GONE);
        // This reverses the slideDown that sticker selection performs in StickerEventListener.
        activity.slideUp(activity.toolsLayout);
    }
}

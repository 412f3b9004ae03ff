/*
 * Click handler that forwards the click to the photo editor activity's onBackPressed, so the
 * button acts like the system back action.
 */
package app.listeners;

import android.view.View;

import com.beltalio.imagegenerator.activity.PhotoEditorActivity;

public final class PhotoEditorBackClickListener implements View.OnClickListener {
    public final PhotoEditorActivity activity;

    @Override
    public void onClick(View view) {
        this.activity.onBackPressed();
    }

    public PhotoEditorBackClickListener(PhotoEditorActivity photoEditorActivity) {
        this.activity = photoEditorActivity;
    }
}

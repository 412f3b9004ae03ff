/*
 * On click, switches the photo editor to erase mode. It hides the draw, shape and restore panels
 * and shows the erase size bar. It clears the three other tabs' backgrounds and gives them the
 * normal text colour, marks the erase icon selected, turns on the drawing view's eraser and resets
 * the size bar to 20.
 */
package app.listeners;

import android.view.View;

import com.faceswap.ai.art.avatar.generator.artgenerator.R;
import com.beltalio.imagegenerator.activity.PhotoEditorActivity;

public final class PhotoEditorEraseClickListener implements View.OnClickListener {
    public final PhotoEditorActivity activity;

    public PhotoEditorEraseClickListener(PhotoEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.drawPanel.setVisibility(View.GONE);
        activity.shapePanel.setVisibility(View.GONE);
        activity.eraseSizeSeekBar.setVisibility(View.VISIBLE);
        activity.restorePanel.setVisibility(View.GONE);

        // A resource id of 0 removes the tab's background, undoing any highlight from an earlier
        // selection.
        activity.drawTab.setBackgroundResource(0);
        activity.drawTab.setTextColor(activity.getResources().getColor(R.color.text_color));
        activity.shapeTab.setBackgroundResource(0);
        activity.shapeTab.setTextColor(activity.getResources().getColor(R.color.text_color));
        activity.restoreTab.setBackgroundResource(0);
        activity.restoreTab.setTextColor(activity.getResources().getColor(R.color.text_color));

        activity.eraseIcon.setImageResource(R.drawable.erase_selected);
        activity.drawingView.enableEraser();
        // Each switch into erase mode starts the size bar at 20, not at the size last chosen.
        activity.eraseSizeSeekBar.setProgress(20);
    }
}

/*
 * Puts the image editor into erase mode on a tap: it hides the auto, restore and zoom panels,
 * shows the erase size bar and turns on the eraser view.
 */
package app.listeners;

import android.view.View;

import com.faceswap.ai.art.avatar.generator.artgenerator.R;
import com.beltalio.imagegenerator.activity.EditImageActivity;

/**
 * Switches the editor to erase mode and prepares the eraser tools when tapped.
 */
public final class EditImageEraseClickListener implements View.OnClickListener {
    public final EditImageActivity activity;

    public EditImageEraseClickListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.autoLayout.setVisibility(View.GONE);
        activity.restoreLayout.setVisibility(View.GONE);
        activity.eraseSeekBar.setVisibility(View.VISIBLE);
        activity.zoomLayout.setVisibility(View.GONE);
        // Resource 0 removes the background, so the auto, restore and zoom buttons lose their
        // selected look and go back to white text.
        activity.autoButton.setBackgroundResource(0);
        activity.autoButton.setTextColor(activity.getResources().getColor(R.color.white));
        activity.restoreButton.setBackgroundResource(0);
        activity.restoreButton.setTextColor(activity.getResources().getColor(R.color.white));
        activity.zoomButton.setBackgroundResource(0);
        activity.zoomButton.setTextColor(activity.getResources().getColor(R.color.white));
        activity.eraseIcon.setImageResource(R.drawable.erase_selected);
        activity.eraserView.enableEraser();
        // Every tap resets the erase bar to 20, whatever size was set before.
        activity.eraseSeekBar.setProgress(20);
    }
}

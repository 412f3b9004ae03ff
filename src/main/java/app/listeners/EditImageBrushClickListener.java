/*
 * Switches the edit screen into color brush mode: it shows the size bar and color list, hides the
 * eraser and magic brush panels, highlights the color tab, and sets the brush manager to type 2
 * with drawing on and size progress 20.
 */
package app.listeners;

import android.view.View;

import com.faceswap.ai.art.avatar.generator.artgenerator.R;
import com.beltalio.imagegenerator.activity.EditImageActivity;

import app.selector.ColorAdapter;

public final class EditImageBrushClickListener implements View.OnClickListener {
    public final EditImageActivity activity;

    @Override
    public void onClick(View view) {
        this.activity.brushSizeSeekBar.setVisibility(View.VISIBLE);
        this.activity.colorRecyclerView.setVisibility(View.VISIBLE);
        ColorAdapter colorAdapter = (ColorAdapter) this.activity.colorRecyclerView.getAdapter();
        // Resetting the selection before notifyDataSetChanged makes the rebound rows show the
        // first color as chosen, and scrolling to 0 keeps it in view; the adapter must be a
        // ColorAdapter, or the cast throws.
        colorAdapter.selectedPosition = 0;
        this.activity.colorRecyclerView.scrollToPosition(0);
        colorAdapter.notifyDataSetChanged();
        this.activity.eraserLayout.setVisibility(View.GONE);
        this.activity.magicBrushRecyclerView.setVisibility(View.GONE);
        this.activity.eraserButton.setImageResource(R.drawable.erase);
        // Resource id 0 clears the background, so only the color tab keeps the bottom border.
        this.activity.magicBrushTab.setBackgroundResource(0);
        this.activity.magicBrushTab.setTextColor(this.activity.getResources().getColor(R.color.white));
        this.activity.eraserTab.setBackgroundResource(0);
        this.activity.eraserTab.setTextColor(this.activity.getResources().getColor(R.color.white));
        this.activity.colorBrushTab.setBackground(this.activity.getResources().getDrawable(R.drawable.border_bottom));
        this.activity.colorBrushTab.setTextColor(this.activity.getResources().getColor(R.color.colorAccent));
        this.activity.brushManager.setBrushType(2);
        this.activity.brushManager.setBrushDrawingMode(true);
        this.activity.brushSizeSeekBar.setProgress(20);
    }

    public EditImageBrushClickListener(EditImageActivity editImageActivity) {
        this.activity = editImageActivity;
    }
}

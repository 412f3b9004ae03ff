/*
 * Switches the edit screen into magic brush mode: it shows the size bar and magic brush list,
 * hides the color list and eraser panel, highlights the magic brush tab, applies the first magic
 * brush, and sets brush type 3 with drawing on. The list's selection is reset to position 0 to
 * match the brush applied.
 */
package app.listeners;

import android.view.View;

import com.faceswap.ai.art.avatar.generator.artgenerator.R;
import com.beltalio.imagegenerator.activity.EditImageActivity;

import brush.BrushLayerManager;
import brush.MagicBrush;
import app.selector.MagicBrushAdapter;

public final class EditImageEraseClickListener2 implements View.OnClickListener {
    public final EditImageActivity activity;

    @Override
    public void onClick(View view) {
        this.activity.brushSizeSeekBar.setVisibility(View.VISIBLE);
        this.activity.colorRecyclerView.setVisibility(View.GONE);
        this.activity.eraserLayout.setVisibility(View.GONE);
        this.activity.magicBrushRecyclerView.setVisibility(View.VISIBLE);
        this.activity.eraserButton.setImageResource(R.drawable.erase);
        this.activity.magicBrushTab.setBackground(this.activity.getResources().getDrawable(R.drawable.border_bottom));
        this.activity.magicBrushTab.setTextColor(this.activity.getResources().getColor(R.color.colorAccent));
        this.activity.eraserTab.setBackgroundResource(0);
        this.activity.eraserTab.setTextColor(this.activity.getResources().getColor(R.color.white));
        this.activity.colorBrushTab.setBackgroundResource(0);
        this.activity.colorBrushTab.setTextColor(this.activity.getResources().getColor(R.color.white));
        BrushLayerManager brushLayerManager = this.activity.brushManager;
        // Loads the brush list afresh and takes index 0; an empty list throws
        // IndexOutOfBoundsException.
        MagicBrush magicBrush = (MagicBrush) MagicBrushAdapter.loadBrushes(this.activity.getApplicationContext()).get(0);
        brushLayerManager.brushView.setCurrentMagicBrush(magicBrush);
        this.activity.brushManager.setBrushType(3);
        this.activity.brushManager.setBrushDrawingMode(true);
        // Position 0 here matches the brush at index 0 chosen above; the adapter must be a
        // MagicBrushAdapter, or the cast throws.
        MagicBrushAdapter magicBrushAdapter = (MagicBrushAdapter) this.activity.magicBrushRecyclerView.getAdapter();
        magicBrushAdapter.selectedPosition = 0;
        this.activity.magicBrushRecyclerView.scrollToPosition(0);
        magicBrushAdapter.notifyDataSetChanged();
    }

    public EditImageEraseClickListener2(EditImageActivity editImageActivity) {
        this.activity = editImageActivity;
    }
}

/*
 * Moves GalleryAdapter's selection to the tapped position, redraws the old and new rows, and tells
 * the adapter's listener.
 */
package app.adapter;

import android.view.View;

public final class GalleryClickListener implements View.OnClickListener {
    public final GalleryAdapter adapter;
    public final int position;

    public GalleryClickListener(GalleryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Refresh the previously selected item before moving the selection
        this.adapter.notifyItemChanged(this.adapter.selectedIndex);
        this.adapter.selectedIndex = this.position;
        // The listener is called after selectedIndex changes, so getSelectedImage already returns
        // the tapped item.
        this.adapter.listener.onItemClick(view);
        this.adapter.notifyItemChanged(this.position);
    }
}

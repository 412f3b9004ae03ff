/*
 * Moves GalleryAdapter3's selection to the clicked row and reports the click to the adapter's
 * listener.
 */
package app.adapter;

import android.view.View;

public final class GalleryItemClickListener2 implements View.OnClickListener {

    public final GalleryAdapter3 adapter;
    public final int position;

    public GalleryItemClickListener2(GalleryAdapter3 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        // The old row is notified before the index changes, so with selection 2 and a click on 5,
        // rows 2 and 5 both rebind.
        adapter.notifyItemChanged(adapter.selectedPosition);
        adapter.selectedPosition = position;
        adapter.listener.onItemClick(view);
        adapter.notifyItemChanged(position);
    }
}

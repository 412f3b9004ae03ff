/*
 * Records the tapped gallery row in GalleryAdapter2.selectedPosition before calling the adapter's
 * FaceSwapListener with the tapped view.
 */
package app.adapter;

import android.view.View;

public final class GalleryItemClickListener implements View.OnClickListener
{

	public final GalleryAdapter2 adapter;
	public final int position;

	public GalleryItemClickListener(GalleryAdapter2 adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v)
	{
		int pos = position;
		GalleryAdapter2 galleryAdapter = adapter;
		
		galleryAdapter.selectedPosition = pos;
		galleryAdapter.listener.onItemClick(v);
	}
}

/*
 * Saves the tapped button's position into ResourceToolAdapter.selectedPosition, then calls the
 * adapter's FaceSwapListener with the tapped view.
 */
package app.adapter;

import android.view.View;

public final class ResourceToolClickListener implements View.OnClickListener
{

	public final ResourceToolAdapter adapter;
	public final int position;

	public ResourceToolClickListener(ResourceToolAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v)
	{
		int pos = position;
		ResourceToolAdapter resourceAdapter = adapter;
		
		resourceAdapter.selectedPosition = pos;
		resourceAdapter.listener.onItemClick(v);
	}
}

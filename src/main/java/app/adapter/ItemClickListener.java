/*
 * Stores the tapped position in ToonifyModelAdapter.selectedPosition, then passes the tapped view
 * to that adapter's listener through onItemClick.
 */
package app.adapter;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener
{

	public final ToonifyModelAdapter adapter;
	public final int position;

	public ItemClickListener(ToonifyModelAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v)
	{
		int pos = position;
		ToonifyModelAdapter toonifyAdapter = adapter;
		
		toonifyAdapter.selectedPosition = pos;
		toonifyAdapter.listener.onItemClick(v);
	}
}

/*
 * Moves the StyleAdapter selection to the tapped row by notifying the old and new positions so
 * that both rebind.
 */
package app.adapter;

import android.view.View;

public final class StyleClickListener implements View.OnClickListener
{

	public final StyleAdapter adapter;
	public final int position;

	public StyleClickListener(StyleAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v)
	{
		StyleAdapter styleAdapter = adapter;
		// With the selection at 2, a tap on 5 notifies row 2, sets selectedPosition to 5 and
		// notifies row 5. Tapping 5 again only rebinds row 5.
		int previousItem = styleAdapter.selectedPosition;
		
		if (position != previousItem)
		{
			//notify the old selected
			styleAdapter.notifyItemChanged(previousItem);
		}

		//mark the new selection
		styleAdapter.selectedPosition = position;
		styleAdapter.notifyItemChanged(position);
	}
}

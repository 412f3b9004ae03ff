/*
 * Handles a tap on an AIToolResultAdapter row. It stores the tapped position, then has the host
 * ImageResultActivity take the selected tool code from its moreToolsAdapter, set the pending
 * action to "MORE_TOOLS" and run confirmExit.
 */
package app.adapter;

import android.view.View;

import com.beltalio.imagegenerator.activity.ImageResultActivity;

public final class AIToolResultClickListener implements View.OnClickListener
{

	public final AIToolResultAdapter adapter;
	public final int position;

	public AIToolResultClickListener(AIToolResultAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v)
	{
		int pos = position;
		AIToolResultAdapter resultAdapter = adapter;
		
		resultAdapter.selectedPosition = pos;
		
		// The adapter's DialogHost must be an ImageResultActivity, or this cast throws.
		ImageResultActivity activity = (ImageResultActivity) resultAdapter.listener;
		
		// Surcharger la valeur de sortie
		AIToolResultAdapter toolAdapter = activity.moreToolsAdapter;
		activity.returnModule = toolAdapter.tools.get(toolAdapter.selectedPosition).getCode();
		
		activity.pendingAction = "MORE_TOOLS";
		activity.confirmExit();
	}
}

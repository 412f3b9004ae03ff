/*
 * Handles taps on home-screen tool rows from ToolsAdapter. It saves the position, logs an
 * analytics event and then sends the user to the tool through MainActivity.
 */
package app.adapter;

import android.view.View;

import com.beltalio.imagegenerator.activity.MainActivity;
import com.beltalio.imagegenerator.activity.ui.home.HomeFragment;
import com.beltalio.imagegenerator.models.AIToolHomeModel;

public final class HomeToolClickListener implements View.OnClickListener
{

	public final ToolsAdapter adapter;
	public final int position;

	public HomeToolClickListener(ToolsAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v)
	{
		int pos = position;
		ToolsAdapter homeAdapter = this.adapter;
		homeAdapter.selectedPosition = pos;
		
		// The adapter's listener must be a HomeFragment and its activity a MainActivity, or one of
		// these casts fails.
		HomeFragment fragment = (HomeFragment) homeAdapter.listener;
		
		//Redirect to Tool Module
		AIToolHomeModel tool = fragment.toolsAdapter.items.get(fragment.toolsAdapter.selectedPosition);
		// A null entry stops here, before any analytics or navigation.
		if (tool == null) return;
		
		// Analytics
        fragment.analytics.logEvent("HOME", "TOOL_" + tool.getCode());
		
		// The match ignores case, so "face_swap" also selects the tab with an empty argument. Any
		// other code, e.g. "REMOVE_BG", goes to requestModule after the event "TOOL_REMOVE_BG" is
		// logged.
		if (tool.getCode().equalsIgnoreCase("FACE_SWAP"))
		{
			//MainActivity : Face Swap
			((MainActivity) fragment.requireActivity()).selectTab("");
		}
		else
		{
			//MainActivity : Associated Tool
			((MainActivity) fragment.requireActivity()).requestModule(tool.getCode(), "");
		}
		
	}
}

/*
 * Shows each AIToolModel as a MaterialButton whose icon is the model's drawable resource and whose
 * text is its title. onCreateViewHolder saves the parent's Context, which onBindViewHolder needs
 * to resolve the drawable. Each bind attaches a ResourceToolClickListener to the button itself,
 * and that listener stores the position and calls the FaceSwapListener.
 */
package app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.faceswap.ai.art.avatar.generator.artgenerator.R;
import com.google.android.material.button.MaterialButton;
import com.beltalio.imagegenerator.models.AIToolModel;

import java.util.ArrayList;
import java.util.List;

public final class ResourceToolAdapter extends RecyclerView.Adapter
{

	/**
	 * Null until onCreateViewHolder first runs.
	 */
	public Context context;
	public final List<AIToolModel> tools;
	/**
	 * Written by ResourceToolClickListener; binding does not use it.
	 */
	public int selectedPosition = 0;
	public final listeners.FaceSwapListener listener;

	public ResourceToolAdapter( List<AIToolModel> tools, listeners.FaceSwapListener listener)
	{
		this.tools = tools;
		this.listener = listener;
	}

	@Override
	public int getItemCount()
	{
		return tools.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position)
	{
		ResourceToolViewHolder holder = (ResourceToolViewHolder)holder1;
		
		//Image
		Resources resources = context.getResources();
		// getImage must return a valid drawable resource id, or Resources throws.
		Drawable drawable = resources.getDrawable(tools.get(position).getImage());
		//Bind : Image
		holder.button.setIcon(drawable);
		
		//Title
		String title = tools.get(position).getTitle();
		holder.button.setText(title);
		
		//Click Listener
		ResourceToolClickListener clickListener = new ResourceToolClickListener(this, position);
		// Taps are taken by the button, and the holder's FrameLayout gets no listener.
		holder.button.setOnClickListener(clickListener);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		this.context = parent.getContext();
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_resource_tool_button, parent, false);
		return new ResourceToolViewHolder(view);
	}
	
	public final class ResourceToolViewHolder extends RecyclerView.ViewHolder
	{
		// These ViewHolder will have the item view, and item
		// view will have a data to be shown
		public final FrameLayout layout;
		public final MaterialButton button;
		
		public ResourceToolViewHolder(View view)
		{
			super(view);
			
			layout = view.findViewById(R.id.toolLayout);
			button = view.findViewById(R.id.toolButton);
			view.setTag(view);
		}
	}
}

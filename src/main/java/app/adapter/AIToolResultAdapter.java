/*
 * Shows a list of AI tools in a RecyclerView, each row an image plus a localized title, and
 * records which row was tapped. onCreateViewHolder inflates the row and saves the parent's
 * Context, which onBindViewHolder then uses to load each tool's drawable, so binding relies on a
 * holder having been created first. Each bind attaches a fresh AIToolResultClickListener carrying
 * the row's position, and that listener writes selectedPosition and hands control to the host held
 * in listener.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.remote.LocalizedStrings;
import base.DialogHost;

import com.faceswap.ai.art.avatar.generator.artgenerator.R;
import com.beltalio.imagegenerator.models.AIToolModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class AIToolResultAdapter extends RecyclerView.Adapter
{

	/**
	 * Set in onCreateViewHolder and null until the first row is created.
	 */
	public Context context;
	public final List<AIToolModel> tools;
	/**
	 * Written by AIToolResultClickListener on a tap; binding here does not read it.
	 */
	public int selectedPosition = 0;
	public final DialogHost listener;

	public AIToolResultAdapter( List<AIToolModel> tools, DialogHost listener)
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
		AIToolResultViewHolder holder = (AIToolResultViewHolder)holder1;
		
		//Title key
		String translateKey = tools.get(position).getCode().toLowerCase(Locale.ROOT);
		// The key starts as the lower-cased code, so a code such as "UPSCALE" would give
		// "upscale"; the cases below replace it for codes whose keys differ, e.g. "REMOVE_BG"
		// becomes "rembg". A null code throws before this switch.
		switch (tools.get(position).getCode())
		{
			case "RESTORE_PHOTOS":
				translateKey = "restore";
				break;
				
			case "ENHANCE_PHOTOS":
				translateKey = "enhance";
				break;
				
			case "REMOVE_BG":
				translateKey = "rembg";
				break;
				
			case "FACE_SWAP":
				translateKey = "face_swap";
				break;
				
			case "AI_FILTERS":
				translateKey = "ai_filters";
				break;
			
			case "REMOVE_OBJECTS":
				translateKey = "remove_objects";
				break;
			
			case "COLORIZE_PHOTOS":
				translateKey = "colorize";
				break;
		}
		
		//Res
		Drawable drawable = context.getResources().getDrawable(tools.get(position).getImage());
		//Bind : Image
		holder.image.setImageDrawable(drawable);
		//Bind : Title
		holder.title.setText(LocalizedStrings.translate(translateKey));
		// Reset to visible on every bind.
		holder.titleLayout.setVisibility(View.VISIBLE);
		
		//Click Listener
		AIToolResultClickListener clickListener = new AIToolResultClickListener(this, position);
		// A new listener is made on each bind, so the position it holds matches the row now shown.
		holder.layout.setOnClickListener(clickListener);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		this.context = parent.getContext();
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ai_tool_result, parent, false);
		return new AIToolResultViewHolder(view);
	}
	
	public final class AIToolResultViewHolder extends RecyclerView.ViewHolder
	{
		// These ViewHolder will have the item view, and item
		// view will have a data to be shown
		public final ConstraintLayout layout;
		public final ImageView image;
		public final TextView title;
		public final FrameLayout titleLayout;

		public AIToolResultViewHolder(View view)
		{
			super(view);
			
			layout = view.findViewById(R.id.ai_tool_layout);
			image = view.findViewById(R.id.ai_tool_image);
			titleLayout = view.findViewById(R.id.ai_tool_title_fl);
			title = view.findViewById(R.id.ai_tool_title);
			view.setTag(view);
		}
	}
}

/*
 * Lists gallery images in a RecyclerView, each row showing its file loaded by Glide with
 * center-crop and its title. onCreateViewHolder stores the parent's Context, which
 * onBindViewHolder passes to Glide, so binding needs a created holder first. Each bind wires a
 * GalleryItemClickListener with the row's position, and on a tap it sets selectedPosition and
 * calls the FaceSwapListener.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.faceswap.ai.art.avatar.generator.artgenerator.R;
import com.beltalio.imagegenerator.models.GalleryImageItemModel;

import java.util.ArrayList;
import java.util.List;

public final class GalleryAdapter2 extends RecyclerView.Adapter
{

	/**
	 * Assigned in onCreateViewHolder and reused by Glide.with in every bind.
	 */
	public Context context;
	public List<GalleryImageItemModel> items;
	/**
	 * Set by GalleryItemClickListener; binding does not read it, so no row is drawn as selected.
	 */
	public int selectedPosition = 0;
	public final listeners.FaceSwapListener listener;

	public GalleryAdapter2( ArrayList<GalleryImageItemModel> items, listeners.FaceSwapListener listener)
	{
		this.items = items;
		this.listener = listener;
	}

	@Override
	public int getItemCount()
	{
		return items.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position)
	{
		GalleryViewHolder holder = (GalleryViewHolder)holder1;
		
		//Image
		com.bumptech.glide.Glide.with(context)
			.load(items.get(position).getFilePath())
			.centerCrop()
			.into(holder.image);
		
		//Selection
		holder.selectedCircle.setVisibility(View.GONE);
		// Both selection circles are hidden on every bind, whatever selectedPosition holds.
		holder.unselectCircle.setVisibility(View.GONE);
		
		//Title
		String title = items.get(position).getTitle();
		holder.title.setText(title);
		
		//Click Listener
		GalleryItemClickListener clickListener = new GalleryItemClickListener(this, position);
		// The listener goes on the root layout, with the position captured at bind time.
		holder.layout.setOnClickListener(clickListener);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		this.context = parent.getContext();
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery_image, parent, false);
		return new GalleryViewHolder(view);
	}
	
	public final class GalleryViewHolder extends RecyclerView.ViewHolder
	{
		// These ViewHolder will have the item view, and item
		// view will have a data to be shown
		public final ConstraintLayout layout;
		public final ImageView image;
		public final ImageView selectedCircle;
		public final ImageView unselectCircle;
		public final TextView title;

		public GalleryViewHolder(View view)
		{
			super(view);
			
			// The image and title use the ai_tool_* view ids, so item_gallery_image must define
			// those ids for these lookups to find views.
			image = view.findViewById(R.id.ai_tool_image);
			selectedCircle = view.findViewById(R.id.selected_circle);
			unselectCircle = view.findViewById(R.id.unselect_circle);
			title = view.findViewById(R.id.ai_tool_title);
			layout = view.findViewById(R.id.ai_tool_layout);
			view.setTag(view);
		}
	}
}

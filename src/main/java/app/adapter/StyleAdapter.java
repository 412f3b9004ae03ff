/*
 * Lists AI styles, each with a Glide-loaded image and a title, and marks the row at
 * selectedPosition: that row gets the selected circle and a background, and every other row gets
 * the unselected circle and no background. StyleClickListener changes selectedPosition and asks
 * for the old and new rows to rebind, which is how the highlight moves. Context comes from
 * onCreateViewHolder and is used by Glide during binding.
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
import com.beltalio.imagegenerator.models.AIStyleSDModel;

import java.util.List;

public final class StyleAdapter extends RecyclerView.Adapter
{

	public Context context;
	/**
	 * May be null, in which case getItemCount reports zero rows and binding never runs.
	 */
	public List<AIStyleSDModel> styles;
	/**
	 * Starts at 0, so the first style shows as selected before any tap.
	 */
	public int selectedPosition = 0;

	public StyleAdapter(List<AIStyleSDModel> styles)
	{
		this.styles = styles;
	}

	@Override
	public int getItemCount()
	{
		return ((styles != null) ? styles.size() : 0);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position)
	{
		StyleViewHolder holder = (StyleViewHolder)holder1;
		//Image
		com.bumptech.glide.Glide.with(context)
			.load(styles.get(position).getImage())
			.centerCrop()
			.into(holder.image);
		
		//Title
		String title = styles.get(position).getTitle();
		holder.title.setText(title);
		
		//Selection
		if (selectedPosition == position)
		{
			// Both branches set every selection view, so a recycled holder never keeps the
			// previous row's look.
			holder.selectedCircle.setVisibility(View.VISIBLE);
			holder.unselectCircle.setVisibility(View.GONE);
			holder.layout.setBackgroundResource(R.drawable.gallery_item_background);
		}
		else
		{
			holder.selectedCircle.setVisibility(View.GONE);
			holder.unselectCircle.setVisibility(View.VISIBLE);
			holder.layout.setBackground(null);
		}
		
		//Click Listener
		StyleClickListener clickListener = new StyleClickListener(this, position);
		holder.layout.setOnClickListener(clickListener);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		this.context = parent.getContext();
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ai_styles, parent, false);
		return new StyleViewHolder(view);
	}
	
	public final class StyleViewHolder extends RecyclerView.ViewHolder
	{
		// These ViewHolder will have the item view, and item
		// view will have a data to be shown
		public final ImageView image;
		public final TextView title;
		public final ConstraintLayout layout;
		public final ImageView selectedCircle;
		public final ImageView unselectCircle;

		public StyleViewHolder(View view)
		{
			super(view);
			
			image = view.findViewById(R.id.styleImage);
			title = view.findViewById(R.id.styleTitle);
			layout = view.findViewById(R.id.styleLayout);
			selectedCircle = view.findViewById(R.id.selected_circle);
			unselectCircle = view.findViewById(R.id.unselect_circle);
			view.setTag(view);
		}
	}
}

/*
 * Shows example photos from a list of URL strings and loads each into its row with Glide while a
 * Lottie loading view is visible. The adapter is typed to ExampleViewHolder, so no casts are
 * needed. Each bind attaches an ExampleImageListener that hides that holder's loading view when
 * the image arrives.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.faceswap.ai.art.avatar.generator.artgenerator.R;

import java.util.ArrayList;

public final class GoodBadExampleAdapter extends RecyclerView.Adapter<GoodBadExampleAdapter.ExampleViewHolder>
{

	public final ArrayList<String> imageUrls;

	public GoodBadExampleAdapter(ArrayList<String> imageUrls)
	{
		this.imageUrls = imageUrls;
	}

	@Override
	public int getItemCount()
	{
		return imageUrls.size();
	}

	/**
	 * Glide uses the row view's own context, so the adapter keeps no Context field.
	 */
	@Override
	public void onBindViewHolder(@NonNull ExampleViewHolder holder, int position)
	{
		//Glide
		com.bumptech.glide.Glide.with(holder.itemView.getContext())
			.load(imageUrls.get(position))
            .listener(new ExampleImageListener(holder))
			.into(holder.image);
	}

	@NonNull
	@Override
	public ExampleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
	{
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.good_bad_photo_example, parent, false);
		return new ExampleViewHolder(view);
	}
	
	public final class ExampleViewHolder extends RecyclerView.ViewHolder
	{
		public final LottieAnimationView loading;
		public final ImageView image;

		public ExampleViewHolder(@NonNull View view)
		{
			super(view);
			
			image = view.findViewById(R.id.ivPhoto);
			loading = view.findViewById(R.id.loading);
		}
	}
}

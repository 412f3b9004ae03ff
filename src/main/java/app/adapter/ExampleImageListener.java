/*
 * Glide request listener for a GoodBadExampleAdapter row that hides the row's Lottie loading view
 * once the image is ready.
 */
package app.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

public final class ExampleImageListener implements com.bumptech.glide.request.RequestListener<Drawable>
{

	public final GoodBadExampleAdapter.ExampleViewHolder holder;

	public ExampleImageListener(GoodBadExampleAdapter.ExampleViewHolder holder)
	{
		this.holder = holder;
	}

	@Override
	public final boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource)
	{
		
		holder.loading.setVisibility(View.GONE);
		// Returning false lets Glide still place the drawable into the target image view.
		return false;
	}
	@Override
	public final boolean onLoadFailed(@Nullable com.bumptech.glide.load.engine.GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource)
	{
		// Also returns false, leaving failure handling to Glide, and the loading view is left as
		// it is.
		return false;
	}
}

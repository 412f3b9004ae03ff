package app.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Created per bind for one example holder. It hides that holder's loading animation.
 */
public final class ExampleImageListener implements w4.f_2<Drawable>
{

	public final GoodBadExampleAdapter.ExampleViewHolder holder;

	public ExampleImageListener(GoodBadExampleAdapter.ExampleViewHolder holder)
	{
		this.holder = holder;
	}

	@Override
	public final void a(Object model)
	{
		Drawable resource = (Drawable)model;
		
		// The drawable is not used here; only the loading animation is hidden.
		holder.loading.setVisibility(View.GONE);
	}
	@Override
	public final void b(@Nullable g4.r_2 e)
	{
	}
}

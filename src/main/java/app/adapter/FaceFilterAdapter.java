/*
 * Shows AI filter thumbnails, each with an optional premium badge, and routes taps through
 * FilterClickListener. onCreateViewHolder captures the parent's context. onBindViewHolder does
 * nothing while that context is null. Otherwise it loads the filter image with Glide, keeps the
 * still image visible and the video surface hidden, and sets the badge from two global values:
 * AppConfig.isPremium and the free generation count from CreditManager. A tap goes to
 * FilterClickListener, which notifies the listener and then updates shared AppConfig fields.
 */
package app.adapter;

import android.content.Context;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.faceswap.ai.art.avatar.generator.artgenerator.R;
import com.quarkworks.roundedframelayout.RoundedFrameLayout;
import com.beltalio.imagegenerator.models.AIFiltersModel;

import java.util.ArrayList;
import java.util.List;

import listeners.ToolItemListener;
import app.remote.AppConfig;
import app.remote.CreditManager;

/**
 * The adapter is raw, so binding casts the holder to FaceFilterViewHolder.
 */
public final class FaceFilterAdapter extends RecyclerView.Adapter {
    public final ToolItemListener listener;
    public List<AIFiltersModel> items;
    public Context context;

    /**
     * The list is stored as passed in, not copied, so later changes to it appear after the next
     * notify call.
     */
    public FaceFilterAdapter(ToolItemListener listener, ArrayList filters) {
        this.items = filters;
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        FaceFilterViewHolder holder2 = (FaceFilterViewHolder) holder;

        // Nothing is bound until a view holder has been created
        if (context != null) {

            AIFiltersModel item = this.items.get(position);

            ((RequestBuilder) Glide.with(context).load(this.items.get(position).getImage()).centerCrop()).into(holder2.image);
            holder2.image.setVisibility(View.VISIBLE);
            holder2.video.setVisibility(View.GONE);

            ((RequestBuilder) Glide.with(context).load(item.getImage()).centerCrop()).into(holder2.image);

            // The premium badge shows only for non-premium users and only for premium items.
            if (!AppConfig.isPremium && item.isPremium())
                holder2.premiumBadge.setVisibility(View.VISIBLE);
            else
                holder2.premiumBadge.setVisibility(View.GONE);

            // Any remaining free generations hide the badge and override the choice above. For
            // example, a non-premium user with a limit of 2 sees no badge on premium items, and
            // with a limit of 0 the badge shows on them.
            if (CreditManager.getFreeGenerationLimit(context) > 0) {
                holder2.premiumBadge.setVisibility(View.GONE);
            }

            // The item is passed along with the position, so the click can read the item's title
            // and style index without looking it up in the list again.
            FilterClickListener filterClickListener = new FilterClickListener(this, position, item);
            holder2.cardView.setOnClickListener(filterClickListener);

        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This is the only place context is set, and binding skips every row until it has been
        // set.
        context = parent.getContext();

        View v = android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ai_filter, parent, false);
        return new FaceFilterViewHolder(v);
    }

    public final class FaceFilterViewHolder extends RecyclerView.ViewHolder {
        public final ConstraintLayout layout;
        public final ImageView image;
        public final ImageView premiumBadge;
        public final TextureView video;
        public final RoundedFrameLayout cardView;

        public FaceFilterViewHolder(@NonNull View view) {
            super(view);
            this.image = (ImageView) view.findViewById(R.id.faceImage);
            this.layout = (ConstraintLayout) view.findViewById(R.id.filterItemlayout);
            // The video surface is only looked up so that binding can hide it.
            this.video = (TextureView) view.findViewById(R.id.ai_tool_video);
            this.premiumBadge = view.findViewById(R.id.ivPro);
            this.cardView = (RoundedFrameLayout) view.findViewById(R.id.faceCardView);
            view.setTag(view);
        }
    }
}

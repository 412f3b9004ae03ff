/*
 * Lists AI tool filters in one of two layouts, chosen by isResultMode, and keeps the chosen filter
 * in step with static AppConfig fields. The selection is held in selectedIndex, lastSelected and
 * AppConfig.selectedToolIndex, and AppConfig.retryCount holds the chosen item's style index.
 * selectItem moves or reverts the selection and refreshes the affected rows. updateItems swaps the
 * list and, in result mode, reselects the item whose style index matches retryCount. In result
 * mode a card is outlined when its position equals selectedIndex or AppConfig.selectedToolIndex.
 * Binding uses the context captured in onCreateViewHolder.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.faceswap.ai.art.avatar.generator.artgenerator.R;
import com.google.android.material.card.MaterialCardView;
import com.beltalio.imagegenerator.models.AIFiltersModel;

import java.util.List;

import listeners.ToolItemListener;
import app.remote.AppConfig;
import app.remote.CreditManager;

public final class FiltersAdapter extends RecyclerView.Adapter {
    /**
     * When true, this flag picks the result layout, turns on the selection outline and makes
     * updateItems reselect by style index.
     */
    public final boolean isResultMode;
    public final ToolItemListener listener;
    public List<AIFiltersModel> items;
    public Context context;
    /**
     * The current selection. selectItem can roll it back to lastSelected.
     */
    public int selectedIndex = 0;
    /**
     * The last selection confirmed through selectItem with isSelected true. A rejected selection
     * falls back to this index.
     */
    public int lastSelected = 0;

    public FiltersAdapter(ToolItemListener listener, List items, boolean isResultMode) {
        this.items = items;
        this.listener = listener;
        this.isResultMode = isResultMode;
    }

    /**
     * Copies the selected item's style index into AppConfig.retryCount and returns it. Because
     * selectedIndex starts at 0, this throws on an empty list.
     */
    public final int syncStyleIndex() {
        AppConfig.retryCount = items.get(selectedIndex).getStyleIndex();
        return AppConfig.retryCount;
    }

    /**
     * The loop continues after a match, so when style indexes repeat the last match wins. For
     * example, if retryCount is 3 and items 1 and 4 both have style index 3, item 4 is selected.
     * With no match, selectedIndex keeps its previous value.
     */
    public final void updateItems(List<AIFiltersModel> items) {
        this.items = items;
        if (isResultMode) {
            for (int index = 0; index < items.size(); index++) {
                if (items.get(index).getStyleIndex() == AppConfig.retryCount) {
                    selectedIndex = index;
                    AppConfig.selectedToolIndex = index;
                }
            }
        }
        // A full refresh is used because the whole list may have been replaced.
        notifyDataSetChanged();
    }

    /**
     * With isSelected true, the selection moves to index and is recorded as confirmed in
     * lastSelected. With false, index is ignored for the selection and lastSelected is restored.
     */
    public final void selectItem(int index, boolean isSelected) {
        if (isSelected) {
            AppConfig.selectedToolIndex = index;
            selectedIndex = index;
            lastSelected = index;
            AppConfig.retryCount = items.get(index).getStyleIndex();
        } else {
            // Fall back to the last confirmed selection
            AppConfig.selectedToolIndex = lastSelected;
            selectedIndex = lastSelected;
            AppConfig.retryCount = items.get(lastSelected).getStyleIndex();
        }

        // This refreshes row index, the new selectedIndex and lastSelected. After the assignments
        // above, the last two are always the same row. For example, a revert with index 5 and
        // lastSelected 2 redraws row 5 and row 2.
        notifyItemChanged(index);
        notifyItemChanged(selectedIndex);
        notifyItemChanged(lastSelected);
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            FilterViewHolder holder2 = (FilterViewHolder) holder;

            ((RequestBuilder) Glide.with(context).load(this.items.get(position).getImage()).centerCrop()).into(holder2.image);

            Context context = this.context;
            RequestBuilder<Drawable> request = (RequestBuilder) Glide.with(context).load(this.items.get(position).getImage()).centerCrop();
            ImageView targetImage = holder2.image;
            request.into(targetImage);
            // The still image is shown and the video surface is hidden.
            holder2.video.setVisibility(View.GONE);
            holder2.image.setVisibility(View.VISIBLE);

            String title = this.items.get(position).getTitle();
            holder2.title.setText(title);
            // The title text is set but hidden, whichever layout is in use.
            holder2.title.setVisibility(View.GONE);

            if (!AppConfig.isPremium && this.items.get(position).isPremium())
                holder2.premiumBadge.setVisibility(View.VISIBLE);
            else
                holder2.premiumBadge.setVisibility(View.GONE);

            // Remaining free generations hide the badge even for premium items, overriding the
            // check above.
            if (CreditManager.getFreeGenerationLimit(context) > 0) {
                holder2.premiumBadge.setVisibility(View.GONE);
            }


            FilterSelectListener selectListener = new FilterSelectListener(this, position);
            holder2.layout.setOnClickListener(selectListener);

            // Outside result mode the stroke is not touched and stays as the layout defines it.
            if (isResultMode) {
                // A card is outlined when either the adapter's own index or the global
                // AppConfig.selectedToolIndex points at it, so two cards are outlined when those
                // values differ.
                if (position != selectedIndex && AppConfig.selectedToolIndex != position) {
                    holder2.card.setStrokeColor(context.getResources().getColor(android.R.color.transparent));
                    holder2.card.setStrokeWidth(0);
                } else {
                    holder2.card.setStrokeColor(context.getResources().getColor(R.color.colorPrimary));
                    // MaterialCardView takes the stroke width in pixels.
                    holder2.card.setStrokeWidth(4);

                }
            }
        }


    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();

        // Both layouts must provide every view id that FilterViewHolder looks up, because the same
        // holder class serves both layouts.
        int aIToolsItemLayout = R.layout.item_ai_tool_filter;
        if (isResultMode)
            aIToolsItemLayout = R.layout.item_ai_tool_filter_result;

        View v = android.view.LayoutInflater.from(parent.getContext()).inflate(aIToolsItemLayout, parent, false);

        return new FilterViewHolder(v);
    }

    public final class FilterViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final ImageView premiumBadge;
        public final ConstraintLayout layout;
        public final TextView title;
        public final TextureView video;
        public final MaterialCardView card;

        public FilterViewHolder(@NonNull View view) {
            super(view);
            this.image = (ImageView) view.findViewById(R.id.ai_tool_image);
            this.premiumBadge = view.findViewById(R.id.ivPro);
            this.video = (TextureView) view.findViewById(R.id.ai_tool_video);
            this.title = (TextView) view.findViewById(R.id.ai_tool_title);
            this.layout = (ConstraintLayout) view.findViewById(R.id.ai_tool_layout);
            this.card = (MaterialCardView) view.findViewById(R.id.cardViewTool);
            view.setTag(view);
        }
    }
}

/*
 * Shows the user's gallery images as a list with one highlighted entry and reports taps to a
 * FaceSwapListener. The adapter owns selectedIndex. Each bind draws the selected circle and
 * background for the row at that index, and the unselected circle with no background for every
 * other row. GalleryClickListener moves selectedIndex, refreshes the old and new rows and calls
 * the listener, which can then read the choice through getSelectedImage. onCreateViewHolder stores
 * the context that Glide uses in onBindViewHolder.
 */
package app.adapter;

import android.content.Context;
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
import com.beltalio.imagegenerator.models.GalleryImageItemModel;

import java.util.ArrayList;
import java.util.List;

import listeners.FaceSwapListener;

public final class GalleryAdapter extends RecyclerView.Adapter {
    public List<GalleryImageItemModel> items;
    public final FaceSwapListener listener;
    public int selectedIndex = 0;
    public Context context;

    /**
     * A null or empty list is replaced by a new ArrayList, so items is non-null after
     * construction. A non-empty list is kept as passed in, not copied.
     */
    public GalleryAdapter(ArrayList galleryItems, FaceSwapListener listener) {
        if (galleryItems == null || galleryItems.isEmpty())
            this.items = new ArrayList<>();
        else
            this.items = galleryItems;
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        List<GalleryImageItemModel> list = this.items;
        // This null check still matters because items is public and can be reassigned after
        // construction.
        return list != null ? list.size() : 0;
    }

    /** The highlighted picture. */
    public final GalleryImageItemModel getSelectedImage() {
        // Throws IndexOutOfBoundsException on an empty list, because selectedIndex defaults to 0.
        return items.get(selectedIndex);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GalleryViewHolder holder2 = (GalleryViewHolder) holder;
        // The image is loaded from the item's file path and center-cropped to the view.
        RequestBuilder request = (RequestBuilder) Glide.with(context).load((this.items.get(position).getFilePath())).centerCrop();
        ImageView imageView = holder2.image;
        request.into(imageView);

        if (this.selectedIndex == position) {
            holder2.selectedCircle.setVisibility(View.VISIBLE);
            holder2.unselectCircle.setVisibility(View.GONE);
            // The other branch clears the background, so a recycled view does not keep the
            // highlight.
            holder2.layout.setBackgroundResource(R.drawable.gallery_item_background);
        } else {
            holder2.selectedCircle.setVisibility(View.GONE);
            holder2.unselectCircle.setVisibility(View.VISIBLE);
            holder2.layout.setBackground(null);
        }

        String title = this.items.get(position).getTitle();
        holder2.title.setText(title);

        // A new listener is made on each bind so that it carries the current position.
        holder2.layout.setOnClickListener(new GalleryClickListener(this, position));
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        View v = android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery_image, parent, false);
        return new GalleryViewHolder(v);
    }

    public final class GalleryViewHolder extends RecyclerView.ViewHolder {
        public final ConstraintLayout layout;
        public final ImageView image;
        public final ImageView selectedCircle;
        public final ImageView unselectCircle;
        public final TextView title;

        public GalleryViewHolder(@NonNull View view) {
            super(view);
            this.image = (ImageView) view.findViewById(R.id.ai_tool_image);
            this.selectedCircle = (ImageView) view.findViewById(R.id.selected_circle);
            this.unselectCircle = (ImageView) view.findViewById(R.id.unselect_circle);
            this.title = (TextView) view.findViewById(R.id.ai_tool_title);
            this.layout = (ConstraintLayout) view.findViewById(R.id.ai_tool_layout);
            view.setTag(view);
        }
    }
}

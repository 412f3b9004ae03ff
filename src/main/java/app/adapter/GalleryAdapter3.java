/*
 * Lists DemoImagesModel images in a RecyclerView with a single highlighted row, tracked by
 * selectedPosition. onBindViewHolder loads each image with Glide into item_gallery_image rows. It
 * then toggles the selected and unselected circles and the background by comparing the row's
 * position with selectedPosition. A GalleryItemClickListener2 on each row moves that selection and
 * reports the click to the FaceSwapListener.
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
import com.faceswap.ai.art.avatar.generator.artgenerator.R;
import com.beltalio.imagegenerator.models.DemoImagesModel;

import java.util.ArrayList;
import java.util.List;

public final class GalleryAdapter3 extends RecyclerView.Adapter {

    public List<DemoImagesModel> items;
    public final listeners.FaceSwapListener listener;
    public Context context;
    /**
     * This starts at 0, so the first row is highlighted before any click;
     * GalleryItemClickListener2 writes it.
     */
    public int selectedPosition = 0;

    public GalleryAdapter3(ArrayList<DemoImagesModel> items, listeners.FaceSwapListener listener) {
        this.items = items;
        this.listener = listener;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery_image, parent, false);
        return new GalleryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GalleryViewHolder viewHolder = (GalleryViewHolder) holder;
        // Glide uses the context captured in onCreateViewHolder, which RecyclerView runs before a
        // new holder is first bound.
        Glide.with(context).load(items.get(position).getImage()).centerCrop().into(viewHolder.image);

        if (selectedPosition == position) {
            viewHolder.selectedCircle.setVisibility(View.VISIBLE);
            viewHolder.unselectCircle.setVisibility(View.GONE);
            viewHolder.layout.setBackgroundResource(R.drawable.gallery_item_background);
        } else {
            viewHolder.selectedCircle.setVisibility(View.GONE);
            viewHolder.unselectCircle.setVisibility(View.VISIBLE);
            // The background must be cleared because a recycled row may still carry the highlight
            // drawable from the row it showed before.
            viewHolder.layout.setBackground(null);
        }

        // The position is fixed when the row is bound; after the selection moves,
        // notifyItemChanged rebinds the affected rows, and they get new listeners.
        viewHolder.layout.setOnClickListener(new GalleryItemClickListener2(this, position));


    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before items are set.
        return items != null ? items.size() : 0;
    }

    public final class GalleryViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final ImageView selectedCircle;
        public final ImageView unselectCircle;
        public final ConstraintLayout layout;

        public GalleryViewHolder(@NonNull View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.ai_tool_image);
            selectedCircle = (ImageView) itemView.findViewById(R.id.selected_circle);
            unselectCircle = (ImageView) itemView.findViewById(R.id.unselect_circle);
            TextView title = (TextView) itemView.findViewById(R.id.ai_tool_title);
            layout = (ConstraintLayout) itemView.findViewById(R.id.ai_tool_layout);
            itemView.setTag(itemView);
        }
    }
}

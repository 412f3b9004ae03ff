/*
 * Shows one row per AddFaceItemModel in a RecyclerView, inflating add_face_item rows and filling
 * two rounded image views from the model's bitmaps. onCreateViewHolder records the parent's
 * Context and builds an AddFaceViewHolder. onBindViewHolder reads the item at the position, shows
 * or hides the source image, and falls back to a dotted placeholder when there is no selected
 * image. The list is held by reference, so callers that change it must notify the adapter
 * themselves.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.faceswap.ai.art.avatar.generator.artgenerator.R;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.beltalio.imagegenerator.models.AddFaceItemModel;

import java.util.List;

public final class AddFaceAdapter extends RecyclerView.Adapter {

    public final List<AddFaceItemModel> items;

    public Context context;

    public AddFaceAdapter(List<AddFaceItemModel> allFacesData) {
        this.items = allFacesData;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The Context is overwritten each time a holder is created, and binding in this class does
        // not read it.
        context = parent.getContext();
        View view = android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.add_face_item, parent, false);
        return new AddFaceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AddFaceViewHolder viewHolder = (AddFaceViewHolder) holder;
        AddFaceItemModel item = items.get(position);

        // A null source bitmap hides the view with GONE, so it takes no layout space; the VISIBLE
        // call is still needed because a recycled holder may arrive hidden.
        if (item.sourceBitmap != null) {
            viewHolder.sourceImage.setVisibility(View.VISIBLE);
            viewHolder.sourceImage.setImageBitmap(item.sourceBitmap);
        } else {
            viewHolder.sourceImage.setVisibility(View.GONE);
        }

        Bitmap selectedBitmap = item.selectedBitmap;
        if (selectedBitmap != null) {
            viewHolder.selectedImage.setImageBitmap(selectedBitmap);
        } else {
            // A recycled holder may still show another item's bitmap, so the null case must reset
            // the image to the placeholder.
            viewHolder.selectedImage.setImageResource(R.drawable.round_dotted);
        }

        // A new listener replaces the one left on this holder by any earlier bind.
        viewHolder.addImageLayout.setOnClickListener(new AddFaceClickListener(this,position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final class AddFaceViewHolder extends RecyclerView.ViewHolder {
        public final RoundedImageView sourceImage;
        public final RoundedImageView selectedImage;
        public final FrameLayout addImageLayout;

        public AddFaceViewHolder(@NonNull View itemView) {
            super(itemView);
            sourceImage = (RoundedImageView) itemView.findViewById(R.id.sourceImage);
            selectedImage = (RoundedImageView) itemView.findViewById(R.id.selectedImage);
            addImageLayout = (FrameLayout) itemView.findViewById(R.id.addImageLayout);
            itemView.setTag(itemView);
        }
    }
}

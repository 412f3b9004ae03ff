/*
 * Shows ToonifyModel images as toonify_models rows in a RecyclerView, loading each through Glide
 * with center crop. Each bind attaches a fresh ItemClickListener that gets this adapter and the
 * row's position. Through the adapter, that listener can reach the public listener and
 * selectedPosition fields.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.faceswap.ai.art.avatar.generator.artgenerator.R;
import com.quarkworks.roundedframelayout.RoundedFrameLayout;
import com.beltalio.imagegenerator.models.ToonifyModel;

import java.util.List;

public final class ToonifyModelAdapter extends RecyclerView.Adapter {

    public final List<ToonifyModel> items;
    public final listeners.FaceSwapListener listener;
    public Context context;
    public int selectedPosition = 0;

    public ToonifyModelAdapter(List<ToonifyModel> items, listeners.FaceSwapListener listener) {
        this.items = items;
        this.listener = listener;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The Context is kept so onBindViewHolder can hand it to Glide; it is overwritten each
        // time a holder is created.
        context = parent.getContext();
        View view = android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.toonify_models, parent, false);
        return new ToonifyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ToonifyViewHolder viewHolder = (ToonifyViewHolder) holder;
        Glide.with(context).load(items.get(position).getImage()).centerCrop().into(viewHolder.image);

        // The click goes on the card, not the image. The listener is rebuilt on every bind, so a
        // recycled holder reports its current position.
        viewHolder.card.setOnClickListener(new ItemClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final class ToonifyViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final RoundedFrameLayout card;

        public ToonifyViewHolder(@NonNull View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.faceImage);
            card = (RoundedFrameLayout) itemView.findViewById(R.id.faceCardView);
            itemView.setTag(itemView);
        }
    }
}

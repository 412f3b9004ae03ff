/*
 * Binds a list of AIFaceModel entries to toonify_models cells, each showing the face's image
 * centre-cropped through Glide. Taps go to the FaceSwapListener with only the tapped view, so the
 * listener has to read selectedIndex from the adapter to learn which face was chosen.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.faceswap.ai.art.avatar.generator.artgenerator.R;
import com.beltalio.imagegenerator.models.AIFaceModel;

import java.util.List;

import listeners.FaceSwapListener;

/**
 * Grid of the preset faces. A tap stores the face's position in selectedIndex, then calls the
 * listener, which reads it.
 */
public final class FaceAdapter extends RecyclerView.Adapter<FaceAdapter.FaceViewHolder> {
    public List<AIFaceModel> faces;
    public final FaceSwapListener listener;
    /**
     * Starts at 0, the first face, before any tap.
     */
    public int selectedIndex = 0;

    public FaceAdapter(List<AIFaceModel> faces, FaceSwapListener listener) {
        this.faces = faces;
        this.listener = listener;
    }

    @NonNull
    @Override
    public FaceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FaceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.toonify_models, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FaceViewHolder holder, int position) {
        Glide.with(holder.image).load(faces.get(position).getImageUrl()).centerCrop().into(holder.image);
        holder.itemView.setOnClickListener(view -> {
            // The position is read at tap time rather than captured from the bind argument, so a
            // cell that moved reports its current place; it can be RecyclerView.NO_POSITION (-1)
            // while the list is being changed.
            selectedIndex = holder.getAdapterPosition();
            listener.onItemClick(view);
        });
    }

    @Override
    public int getItemCount() {
        return faces.size();
    }

    public static final class FaceViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public FaceViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.faceImage);
        }
    }
}

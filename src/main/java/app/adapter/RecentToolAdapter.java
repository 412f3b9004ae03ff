/*
 * Shows recently used AI tools as cards with an image and a title, and reports taps to a
 * FaceSwapListener. onCreateViewHolder stores the parent's context for Glide. onBindViewHolder
 * loads the tool image center-cropped, sets the title and attaches a ToolClickListener for the
 * position. A tap leaves its position in selectedIndex for the listener to read, and binding draws
 * no selection.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.faceswap.ai.art.avatar.generator.artgenerator.R;
import com.google.android.material.card.MaterialCardView;
import com.beltalio.imagegenerator.models.AIToolModel;

import java.util.ArrayList;
import java.util.List;

import listeners.FaceSwapListener;

public final class RecentToolAdapter extends RecyclerView.Adapter {
    /**
     * Kept as passed in. The reference is final, but the list's contents can still change.
     */
    public final List<AIToolModel> tools;
    public final FaceSwapListener listener;
    /**
     * ToolClickListener writes this before it calls the listener.
     */
    public int selectedIndex = 0;
    public Context context;

    public RecentToolAdapter(List tools, FaceSwapListener listener) {
        this.tools = tools;
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        return this.tools.size();
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecentToolViewHolder holder2 = (RecentToolViewHolder) holder;
        RequestManager requestManager = Glide.with(context);
        RequestBuilder glideRequest = requestManager.load(tools.get(position).getImage());
        ((RequestBuilder) glideRequest.centerCrop()).into(holder2.image);

        String title = this.tools.get(position).getTitle();
        holder2.title.setText(title);

        // Only the card takes taps, and each click carries the position from this bind.
        holder2.card.setOnClickListener(new ToolClickListener(this, position));
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View v = android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recent_edit_tool, parent, false);
        return new RecentToolViewHolder(v);
    }

    public final class RecentToolViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView title;
        public final MaterialCardView card;

        public RecentToolViewHolder(@NonNull View view) {
            super(view);
            this.image = view.findViewById(R.id.toolImage);
            this.title = view.findViewById(R.id.toolTitle);
            this.card = view.findViewById(R.id.toolLayout);
            view.setTag(view);
        }
    }
}

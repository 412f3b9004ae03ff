/*
 * Lists AIToolHomeModel entries as item_ai_tool rows, each with a Glide-loaded image and a title
 * looked up through LocalizedStrings. onBindViewHolder turns the model's code into a translation
 * key. It then attaches a HomeToolClickListener built from this adapter and the row's position.
 * The SeeAllListener is held in a public field beside selectedPosition.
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

import app.remote.LocalizedStrings;

import com.bumptech.glide.Glide;
import com.faceswap.ai.art.avatar.generator.artgenerator.R;
import com.beltalio.imagegenerator.models.AIToolHomeModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class ToolsAdapter extends RecyclerView.Adapter {

    public final List<AIToolHomeModel> items;
    public final listeners.SeeAllListener listener;
    public Context context;
    public int selectedPosition = 0;

    public ToolsAdapter(List<AIToolHomeModel> items, listeners.SeeAllListener listener) {
        this.items = items;
        this.listener = listener;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ai_tool, parent, false);
        return new AiToolViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AiToolViewHolder viewHolder = (AiToolViewHolder) holder;
        // The default key is the code lowercased with Locale.ROOT, so the key does not depend on
        // the device locale; a null code would throw here.
        String title = items.get(position).getCode().toLowerCase(Locale.ROOT);

        // Only some codes need a key that differs from the lowercase default: REMOVE_BG gives
        // rembg and RESTORE_PHOTOS gives restore. FACE_SWAP and AI_FILTERS map to what the default
        // already produces, and any code not listed keeps the default.
        switch (items.get(position).getCode()) {
            case "REMOVE_OBJECTS":
                title = "remove_objects";
                break;

            case "REMOVE_BG":
                title = "rembg";
                break;
            case "FACE_SWAP":
                title = "face_swap";
                break;
            case "RESTORE_PHOTOS":
                title = "restore";
                break;

            case "ENHANCE_PHOTOS":
                title = "enhance";
                break;
            case "COLORIZE_PHOTOS":
                title = "colorize";
                break;
            case "AI_FILTERS":
                title = "ai_filters";
                break;
        }

        // Glide relies on the context set in onCreateViewHolder.
        Glide.with(context).load(items.get(position).getImage()).centerCrop().into(viewHolder.image);
        viewHolder.title.setText(LocalizedStrings.translate(title));

        viewHolder.layout.setOnClickListener(new HomeToolClickListener(this,position));

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final class AiToolViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView title;
        public final ConstraintLayout layout;

        public AiToolViewHolder(@NonNull View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.ai_tool_image);
            title = (TextView) itemView.findViewById(R.id.ai_tool_title);
            layout = (ConstraintLayout) itemView.findViewById(R.id.ai_tool_layout);
            itemView.setTag(itemView);
        }
    }
}

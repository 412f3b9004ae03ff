/*
 * Shows a list of prompt cards, each with a preview image loaded by Glide, the prompt text and a
 * localized "try now" label. onCreateViewHolder inflates the card layout and keeps the parent's
 * context, which onBindViewHolder needs for Glide, so binding relies on a holder having been
 * created first. Each bind attaches a new PromptClickListener for that position. A tap records the
 * position in selectedIndex and then calls the listener's onItemClick, so the listener can read
 * the chosen prompt from prompts at selectedIndex.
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
import com.faceswap.ai.art.avatar.generator.artgenerator.R;
import com.google.android.material.card.MaterialCardView;
import com.beltalio.imagegenerator.models.AIPromptModel;

import java.util.List;

import listeners.FaceSwapListener;
import app.remote.LocalizedStrings;

/**
 * The adapter is raw, so each callback casts the holder to PromptViewHolder.
 */
public final class AiPromptAdapter extends RecyclerView.Adapter {
    public List<AIPromptModel> prompts;
    public final FaceSwapListener listener;
    /**
     * Index of the last tapped prompt. It starts at 0 and only PromptClickListener writes it.
     * Binding never reads it, so no card is drawn as selected.
     */
    public int selectedIndex = 0;
    /**
     * Null until onCreateViewHolder runs for the first time, and then it holds the parent's
     * context.
     */
    public Context context;

    public AiPromptAdapter(List<AIPromptModel> prompts, FaceSwapListener listener) {
        this.prompts = prompts;
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        return this.prompts.size();
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PromptViewHolder holder2 = (PromptViewHolder) holder;

        Glide.with(context).load(this.prompts.get(position).getPreviewUrl()).centerCrop().into(holder2.image);
        String prompt = this.prompts.get(position).getPrompt();
        holder2.text.setText(prompt);

        // The label is translated on every bind through the try_now key rather than once, so each
        // rebound card gets the current text.
        String tryNow = LocalizedStrings.translate("try_now");
        holder2.tryText.setText(tryNow);

        PromptClickListener promptClickListener = new PromptClickListener(this, position);
        holder2.card.setOnClickListener(promptClickListener);
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();

        ViewGroup root = parent;
        View v = android.view.LayoutInflater.from(root.getContext()).inflate(R.layout.ai_prompt, root, false);
        return new PromptViewHolder(v);
    }

    public final class PromptViewHolder extends RecyclerView.ViewHolder {
        public final MaterialCardView card;
        public final ImageView image;
        public final TextView text;
        public final TextView tryText;

        public PromptViewHolder(@NonNull View view) {
            super(view);
            this.image = (ImageView) view.findViewById(R.id.promptImage);
            this.text = (TextView) view.findViewById(R.id.promptText);
            this.tryText = (TextView) view.findViewById(R.id.tryTV);

            this.card = (MaterialCardView) view.findViewById(R.id.promptCardView);
            view.setTag(view);
        }
    }
}

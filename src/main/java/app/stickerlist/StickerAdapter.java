/*
 * Adapter that shows one row per asset path and decodes each picture from the assets again on
 * every bind. The paths are used as given and are not copied. A tap on an image builds a
 * StickerAsset from the path at the holder's current position. That asset goes to the photo
 * editor's sticker listener, which adds it to the editor.
 */
package app.stickerlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltalio.imagegenerator.activity.PhotoEditorActivity;
import com.faceswap.ai.art.avatar.generator.artgenerator.R;

import java.util.List;

import app.stickerpicker.StickerAsset;

/**
 * One sticker page: the pictures of a list of sticker assets; a tap adds that sticker to the
 * photo editor.
 */
public final class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerHolder> {
    public final Context context;
    public final List<String> stickers;
    public final PhotoEditorActivity activity;

    public StickerAdapter(Context context, List<String> stickers, PhotoEditorActivity activity) {
        this.context = context;
        this.stickers = stickers;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list live, so changes to it need a notify call to show.
        return stickers.size();
    }

    @NonNull
    @Override
    public StickerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StickerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull StickerHolder holder, int position) {
        // Nothing is cached: decoding runs on each bind, on the calling thread, and an unreadable
        // asset gives null, which leaves the image empty.
        holder.image.setImageBitmap(new StickerAsset(stickers.get(position)).load(context));
    }

    public final class StickerHolder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public StickerHolder(View view) {
            super(view);
            image = view.findViewById(R.id.stickerImage);
            // getLayoutPosition is read at tap time, so the path matches the row as currently laid
            // out, not as it was when the holder was created.
            image.setOnClickListener(v -> activity.stickerListener.onStickerAdded(new StickerAsset(stickers.get(getLayoutPosition()))));
        }
    }
}

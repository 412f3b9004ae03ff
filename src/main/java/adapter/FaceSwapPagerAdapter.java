/*
 * Feeds a ViewPager2 with one page per template, building each page in code as a full-size,
 * centre-cropped ImageView. Glide loads the template's image URL into that page, with no layout
 * file or holder class of its own.
 */
package adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.beltalio.imagegenerator.models.AIFaceswapModel;

import java.util.List;

/**
 * One pager page per face swap template, showing the template's image.
 */
public final class FaceSwapPagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final List<AIFaceswapModel> items;

    public FaceSwapPagerAdapter(Context context, List<AIFaceswapModel> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView image = new ImageView(context);
        // ViewPager2 needs pages that fill it.
        image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // An empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract; the
        // page's ImageView is reached later through itemView.
        return new RecyclerView.ViewHolder(image) {};
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Glide is tied to the adapter's context, so the loads follow that context's lifecycle
        // rather than the page view's.
        Glide.with(context).load(items.get(position).getImageUrl()).into((ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

/*
 * Binds face swap categories to vertical rows, each row holding a nested horizontal list whose
 * adapter is rebuilt on every bind. The title is looked up through LocalizedStrings by the
 * category's title key, and the see-all label by the key "see_all". The outer adapter owns both
 * listeners. TemplateAdapter is a non-static inner class, so its cell clicks reach the
 * faceSwapListener of the enclosing instance. The premium badge reads the global
 * AppConfig.isPremium only when a cell binds, so a subscription change shows once the cells
 * rebind.
 */
package pd;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.faceswap.ai.art.avatar.generator.artgenerator.R;
import com.google.android.material.button.MaterialButton;
import com.beltalio.imagegenerator.models.AIFaceswapCategoryModel;
import com.beltalio.imagegenerator.models.AIFaceswapModel;

import java.util.List;

import af.FaceSwapListener;
import app.remote.AppConfig;
import app.remote.LocalizedStrings;
import listeners.SeeAllListener;

/**
 * Home list of face swap categories: each row shows the category's title, a "see all" button and
 * its templates in a horizontal strip. "See all" stores the row in selectedPosition before the
 * listener reads it; a template tap hands that template to the face swap listener.
 */
public final class FaceSwapCategoryAdapter extends RecyclerView.Adapter<FaceSwapCategoryAdapter.CategoryViewHolder> {
    /**
     * Held as given, not copied; getItemCount calls size() on it directly, so it must not be null.
     */
    public final List<AIFaceswapCategoryModel> categories;
    public final FaceSwapListener faceSwapListener;
    public final SeeAllListener seeAllListener;
    /**
     * Starts at 0 and is written only inside the see-all click handler, just before seeAllListener
     * runs. It therefore holds the row index of the last see-all tap.
     */
    public int selectedPosition = 0;

    public FaceSwapCategoryAdapter(List<AIFaceswapCategoryModel> categories, FaceSwapListener faceSwapListener,
                                   SeeAllListener seeAllListener) {
        this.categories = categories;
        this.faceSwapListener = faceSwapListener;
        this.seeAllListener = seeAllListener;
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_faceswap_category, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        AIFaceswapCategoryModel category = categories.get(position);
        holder.title.setText(LocalizedStrings.get(category.getTitle()));
        holder.seeAll.setText(LocalizedStrings.get("see_all"));
        // The listener is replaced on every bind, so a recycled row never keeps the handler of the
        // category it showed before.
        holder.seeAll.setOnClickListener(view -> {
            selectedPosition = position;
            seeAllListener.onSeeAllFaceSwapClick(view);
        });
        // A new TemplateAdapter on each bind makes a recycled row's strip drop its old templates
        // and show this category's list. That list may be null, which TemplateAdapter counts as
        // empty.
        holder.items.setAdapter(new TemplateAdapter(category.getItems()));
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public final class CategoryViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final MaterialButton seeAll;
        public final RecyclerView items;

        public CategoryViewHolder(@NonNull View view) {
            super(view);
            title = view.findViewById(R.id.categoryTitle);
            seeAll = view.findViewById(R.id.categorySeeAll);
            items = view.findViewById(R.id.categoryItems);
            // Set once per holder rather than per bind; the horizontal, non-reversed layout gives
            // each row its side-scrolling strip.
            items.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
        }
    }

    /**
     * One category's templates; the premium badge shows unless the user is subscribed.
     */
    public final class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.TemplateViewHolder> {
        /**
         * May be null; getItemCount then reports 0, so onBindViewHolder is never called for it.
         */
        public final List<AIFaceswapModel> templates;

        public TemplateAdapter(List<AIFaceswapModel> templates) {
            this.templates = templates;
        }

        @NonNull
        @Override
        public TemplateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_faceswap, parent, false);
            return new TemplateViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull TemplateViewHolder holder, int position) {
            AIFaceswapModel template = templates.get(position);
            Context context = holder.itemView.getContext();
            // centerCrop scales the image to fill the image view and cuts off the overflow.
            Glide.with(context).load(template.getImageUrl()).centerCrop().into(holder.image);
            // Premium template with AppConfig.isPremium false gives VISIBLE. A free template, or
            // any template for a premium user, gives GONE.
            holder.premiumBadge.setVisibility(template.isPremium() && !AppConfig.isPremium ? View.VISIBLE : View.GONE);
            // The lambda captures the model bound here, so the listener receives the template this
            // cell showed at bind time.
            holder.itemView.setOnClickListener(view -> faceSwapListener.onFaceSwapSelected(template));
        }

        @Override
        public int getItemCount() {
            return templates == null ? 0 : templates.size();
        }

        public final class TemplateViewHolder extends RecyclerView.ViewHolder {
            public final ImageView image;
            public final ImageView premiumBadge;

            public TemplateViewHolder(@NonNull View view) {
                super(view);
                image = view.findViewById(R.id.faceImage);
                premiumBadge = view.findViewById(R.id.ivPro);
            }
        }
    }
}

/*
 * Fills a two-column grid of template cells and routes a tapped cell's template through one of
 * three host types, found with instanceof. onItemClick first records the template on the host. It
 * then either opens the subscription screen and stops, or logs the choice and starts the host's
 * own face swap step. A host that is neither FaceswapListActivity nor ImageResultActivity is cast
 * to MainActivity.
 */
package portrait;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.faceswap.ai.art.avatar.generator.artgenerator.R;
import com.beltalio.imagegenerator.activity.FaceswapListActivity;
import com.beltalio.imagegenerator.activity.ImageResultActivity;
import com.beltalio.imagegenerator.activity.MainActivity;
import com.beltalio.imagegenerator.activity.SubscriptionActivity;
import com.beltalio.imagegenerator.models.AIFaceswapCategoryModel;
import com.beltalio.imagegenerator.models.AIFaceswapModel;
import com.beltalio.imagegenerator.models.FaceswapSharedViewModel;

import java.util.ArrayList;
import java.util.List;

import analytics.AnalyticsHelper;
import app.remote.AppConfig;
import app.remote.CreditManager;
import listeners.FaceSwapListener;
import permissions.ActivityChecker;

/**
 * One category tab: a two-column grid of the category's templates. FaceswapListActivity and the
 * face swap result screen hand the templates over; PortraitFragment's tabs read category
 * "position" of the host's shared model. A tapped template goes into the host's face swap flow,
 * through the subscription screen (request 201, handled by the host) when it is premium and the
 * user has neither a subscription nor credits.
 */
public class PortraitTabFragment extends Fragment implements FaceSwapListener {
    /**
     * A creator may set this before the view is built; when it is still null, onCreateView loads
     * it from the host's category list.
     */
    public ArrayList<AIFaceswapModel> templates;
    public String categoryCode;
    public RecyclerView recyclerView;
    public TemplateAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Templates that are already set take priority. Only a fragment without them needs the
        // "position" argument, and requireArguments throws when the fragment has no arguments.
        if (templates == null) {
            FragmentActivity host = requireActivity();
            // A list host is read through its own view model field. Any other host goes through
            // the activity-scoped FaceswapSharedViewModel, so the tab reads the same list as its
            // host. The list must already hold a category at "position" for the lookup below.
            List<AIFaceswapCategoryModel> categories = host instanceof FaceswapListActivity
                    ? ((FaceswapListActivity) host).viewModel.faceSwapList.getValue()
                    : new ViewModelProvider(host).get(FaceswapSharedViewModel.class).faceSwapList.getValue();
            templates = categories.get(requireArguments().getInt("position")).getItems();
        }
        // The layout's root is the RecyclerView itself, hence the cast; it is returned as the
        // fragment's whole view.
        recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_portrait_tab, container, false);
        adapter = new TemplateAdapter(templates, this);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public void onItemClick(View view) {
        // The tag is set in TemplateAdapter.onBindViewHolder, so only cells of that adapter carry
        // a model here.
        AIFaceswapModel model = (AIFaceswapModel) view.getTag();
        FragmentActivity host = requireActivity();
        FaceswapListActivity listHost = host instanceof FaceswapListActivity ? (FaceswapListActivity) host : null;
        ImageResultActivity resultHost = host instanceof ImageResultActivity ? (ImageResultActivity) host : null;
        // Stored globally before any branch, so it is set even when the subscription screen opens
        // instead of the face swap.
        AppConfig.selectedFaceSwapCode = model.getCode();
        // The host keeps the model, so that its onActivityResult(201) can open it after a purchase.
        if (listHost != null) {
            listHost.selectedModel = model;
        } else if (resultHost != null) {
            resultHost.faceSwapModel = model;
            // This host gets the template's image URL in its code field, while AppConfig above
            // gets the model's code.
            resultHost.selectedFaceSwapCode = model.getImageUrl();
        } else {
            ((MainActivity) host).setFaceSwapModel(model);
        }
        // A premium template, an unsubscribed user and 0 credits open the subscription screen. One
        // credit, a subscription or a free template each let the flow go straight on.
        if (!AppConfig.isPremium && model.isPremium() && CreditManager.getCredits(host) <= 0) {
            Intent intent = new Intent(host, SubscriptionActivity.class);
            intent.putExtra("activity_result", true);
            // Started from the host activity, not the fragment, so the host's onActivityResult
            // receives request 201.
            host.startActivityForResult(intent, 201);
            host.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            return;
        }
        // Only templates that pass the gate are logged; the subscription route returns before this
        // point.
        new AnalyticsHelper(host).logFaceswapModel(model);
        if (listHost != null) {
            // Saved before the permission check, so the host still knows what to open once a
            // permission request started below returns its result.
            listHost.pendingModule = "FACE_SWAP";
            listHost.pendingImageUrl = model.getImageUrl();
            // When permissions are missing, the request is started and nothing opens here; the
            // pending fields are left for the host's permission result.
            if (ActivityChecker.checkPermissions(listHost))
                listHost.checkAdAndOpen("FACE_SWAP", model.getImageUrl());
        } else if (resultHost != null) {
            // The result screen swaps again with this template, after asking to save its result.
            resultHost.pendingAction = "FACE_SWAP";
            resultHost.confirmExit();
        } else {
            ((MainActivity) host).requestModule("FACE_SWAP", model.getImageUrl());
        }
    }

    /**
     * The template grid. Each cell carries its model as the view's tag for the listener.
     */
    public static final class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.TemplateViewHolder> {
        /**
         * Not copied; getItemCount calls size() on it, so it must be non-null.
         */
        public final List<AIFaceswapModel> items;
        public final FaceSwapListener listener;
        /** The template tapped last. */
        public int selectedPosition = 0;

        public TemplateAdapter(List<AIFaceswapModel> items, FaceSwapListener listener) {
            this.items = items;
            this.listener = listener;
        }

        @NonNull
        @Override
        public TemplateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TemplateViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_template, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull TemplateViewHolder holder, int position) {
            AIFaceswapModel model = items.get(position);
            // Glide.with(view) scopes the image load to the cell's view.
            Glide.with(holder.itemView).load(model.getImageUrl()).centerCrop().into(holder.image);
            // The badge shows only for a premium template while the user is not subscribed.
            holder.premium.setVisibility(!AppConfig.isPremium && model.isPremium() ? View.VISIBLE : View.GONE);
            // The tag is how onItemClick learns which model was tapped.
            holder.itemView.setTag(model);
            holder.itemView.setOnClickListener(v -> {
                // getAdapterPosition gives the cell's position at tap time, not at bind. It is
                // RecyclerView.NO_POSITION (-1) while a layout is pending.
                selectedPosition = holder.getAdapterPosition();
                listener.onItemClick(v);
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public static final class TemplateViewHolder extends RecyclerView.ViewHolder {
            public final ImageView image;
            public final ImageView premium;

            public TemplateViewHolder(@NonNull View view) {
                super(view);
                image = view.findViewById(R.id.template_image);
                premium = view.findViewById(R.id.premium_icon);
            }
        }
    }
}

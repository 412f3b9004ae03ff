package app.hometabs;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.remote.AppConfig;
import app.remote.CreditManager;

import com.bumptech.glide.Glide;
import com.faceswap.ai.art.avatar.generator.artgenerator.R;
import com.beltalio.imagegenerator.activity.HomeActivity;
import com.beltalio.imagegenerator.activity.SubscriptionActivity;
import com.beltalio.imagegenerator.models.AIFaceswapModel;
import com.beltalio.imagegenerator.models.FaceswapSharedViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A home tab: a grid of face swap templates; a tap opens face swap on the template, or the paywall
 * for a premium one without subscription or credits.
 */
public class TrendingTabFragment extends Fragment {
    public ArrayList<AIFaceswapModel> templates;
    public String tabName;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(), 2));
        recyclerView.setAdapter(new TemplateAdapter(shownTemplates()));
        return recyclerView;
    }

    /** A fragment the pager made again has no list of its own and takes the screen's. */
    public List<AIFaceswapModel> shownTemplates() {
        if (templates == null) {
            templates = sharedModel().trendingTemplates.getValue();
        }
        return templates == null ? new ArrayList<>() : templates;
    }

    public final FaceswapSharedViewModel sharedModel() {
        return new ViewModelProvider(requireActivity()).get(FaceswapSharedViewModel.class);
    }

    public final void openTemplate(AIFaceswapModel template) {
        HomeActivity activity = (HomeActivity) requireActivity();
        // Kept on the screen, which opens it after a successful subscription (request 201).
        activity.faceswapModel = template;
        AppConfig.selectedFaceSwapCode = template.getCode();
        if (!AppConfig.isPremium && template.isPremium() && CreditManager.getCredits(activity) <= 0) {
            Intent intent = new Intent(activity, SubscriptionActivity.class);
            intent.putExtra("activity_result", true);
            activity.startActivityForResult(intent, 201);
            return;
        }
        activity.analyticsTracker.logFaceswapModel(template);
        activity.requestModule("FACE_SWAP", template.getImageUrl());
    }

    public final class TemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final List<AIFaceswapModel> items;

        public TemplateAdapter(List<AIFaceswapModel> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_template, parent, false);
            return new RecyclerView.ViewHolder(view) {};
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            AIFaceswapModel template = items.get(position);
            ImageView image = holder.itemView.findViewById(R.id.templateImage);
            Glide.with(TrendingTabFragment.this).load(template.getImageUrl()).into(image);
            holder.itemView.setOnClickListener(v -> openTemplate(template));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}

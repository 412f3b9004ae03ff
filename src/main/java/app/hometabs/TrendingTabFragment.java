/*
 * Shows face swap templates in a two-column grid built in code, with this fragment as the grid
 * adapter's tap listener; subclasses change what is shown by overriding shownTemplates. A tap
 * leads to openTemplate, which leaves the template and list on HomeActivity and then either opens
 * the paywall or asks the activity for the face swap module.
 */
package app.hometabs;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.remote.AppConfig;
import app.remote.CreditManager;

import com.beltalio.imagegenerator.activity.HomeActivity;
import com.beltalio.imagegenerator.activity.SubscriptionActivity;
import com.beltalio.imagegenerator.models.AIFaceswapModel;
import com.beltalio.imagegenerator.models.FaceswapSharedViewModel;

import listeners.FaceSwapListener;
import portrait.PortraitTabFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A home tab: a grid of face swap templates; a tap opens face swap on the template, or the paywall
 * for a premium one without subscription or credits.
 */
public class TrendingTabFragment extends Fragment implements FaceSwapListener {
    /**
     * When null, shownTemplates fills it from the shared model's trendingTemplates on first use.
     */
    public ArrayList<AIFaceswapModel> templates;
    public String tabName;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(), 2));
        // The list is read once, as the view is made, so later changes to templates show only when
        // the view is made again.
        recyclerView.setAdapter(new PortraitTabFragment.TemplateAdapter(shownTemplates(), this));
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
        // Scoped to the activity, so every tab on the screen gets the same view model instance.
        return new ViewModelProvider(requireActivity()).get(FaceswapSharedViewModel.class);
    }

    /** A template cell carries its model as the view's tag. */
    @Override
    public void onItemClick(View view) {
        openTemplate((AIFaceswapModel) view.getTag());
    }

    public final void openTemplate(AIFaceswapModel template) {
        // The host must be a HomeActivity, or this cast throws.
        HomeActivity activity = (HomeActivity) requireActivity();
        // Kept on the screen, which opens it after a successful subscription (request 201).
        activity.faceswapModel = template;
        activity.faceswapTemplates = new ArrayList<>(shownTemplates());
        // Set before the access check, so the code is recorded even when the paywall opens
        // instead.
        AppConfig.selectedFaceSwapCode = template.getCode();
        // The paywall opens only when the user is not premium, the template is premium and credits
        // are zero or fewer; a free template goes straight through.
        if (!AppConfig.isPremium && template.isPremium() && CreditManager.getCredits(activity) <= 0) {
            Intent intent = new Intent(activity, SubscriptionActivity.class);
            intent.putExtra("activity_result", true);
            activity.startActivityForResult(intent, 201);
            return;
        }
        // Logged only for templates that go on to open.
        activity.analyticsTracker.logFaceswapModel(template);
        // A template with more than one face opens the multi-face pager on this tab's templates.
        activity.requestModule(template.getFaceCount() > 1 ? "MULTI_FACE_SWAP" : "FACE_SWAP", template.getImageUrl());
    }
}

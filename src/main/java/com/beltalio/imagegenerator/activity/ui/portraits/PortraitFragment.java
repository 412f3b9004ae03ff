/*
 * Builds the portrait tab screen and loads its category list from the network. onCreateView
 * inflates the layout and checks each required view in turn, throwing with the first absent id. It
 * then sets up analytics, the activity-scoped shared view model, the loading dialog and the
 * Retrofit service before calling loadCategories. loadCategories shows either the tab area with a
 * categories request under way, or the no-internet layout with a retry button that calls it again.
 * Selecting a tab stores that category id in the static AppConfig.defaultFeedTab, and binding is
 * cleared in onDestroyView.
 */
package com.beltalio.imagegenerator.activity.ui.portraits;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import app.adapter.ToolPagerAdapter;
import app.remote.AppConfig;
import app.remote.LoadingDialog;
import app.remote.LocalizedStrings;
import app.repository.PortraitCategoryCallback;

import network.NetworkUtils;

import com.faceswap.ai.art.avatar.generator.artgenerator.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.beltalio.imagegenerator.models.AIFaceswapCategoryModel;
import com.beltalio.imagegenerator.models.FaceswapSharedViewModel;

import analytics.AnalyticsHelper;

import java.util.ArrayList;
import java.util.List;

import views.ViewFinder;

import api.ApiClient;
import api.HomeApiService;

import databinding.FragmentPortraitBinding;

public class PortraitFragment extends Fragment {
    /**
     * Holds the views found in onCreateView; it is null after onDestroyView, so loadCategories and
     * its listeners must only run while the view exists.
     */
    public FragmentPortraitBinding binding;
    public LoadingDialog loadingDialog;
    public AnalyticsHelper eventLogger;
    public FaceswapSharedViewModel sharedViewModel;
    public HomeApiService apiService;
    public List<AIFaceswapCategoryModel> categories;
    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    public ToolPagerAdapter pagerAdapter;
    /**
     * Snapshot of AppConfig.defaultFeedTab taken when the view is created.
     */
    public String savedCategory;
    /**
     * Raw list read by the tab listener with a String cast, indexed in step with categories.
     */
    public ArrayList categoryIds;
    @Override
    public final View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View contentView = inflater.inflate(R.layout.fragment_portrait, container, false);
        // Look up the required views; the id of the first missing one is reported below
        int missingId = R.id.facesTabLayoout;
        // Each lookup is checked for null before the next one, and missingId is set just before
        // it, so the exception below names the first view that was not found.
        ConstraintLayout tabContainer = (ConstraintLayout) ViewFinder.find(R.id.facesTabLayoout, contentView);
        if (tabContainer != null) {
            missingId = R.id.facesTabs;
            TabLayout tabs = (TabLayout) ViewFinder.find(R.id.facesTabs, contentView);
            if (tabs != null) {
                missingId = R.id.facesViewPager;
                ViewPager2 pager = (ViewPager2) ViewFinder.find(R.id.facesViewPager, contentView);
                if (pager != null) {
                    missingId = R.id.no_internet_layout;
                    RelativeLayout noInternetLayout = (RelativeLayout) ViewFinder.find(R.id.no_internet_layout, contentView);
                    if (noInternetLayout != null) {
                        missingId = R.id.nointernetbtn;
                        MaterialButton retryButton = (MaterialButton) ViewFinder.find(R.id.nointernetbtn, contentView);
                        if (retryButton != null) {
                            missingId = R.id.nointernetimg;
                            if ((ImageView) ViewFinder.find(R.id.nointernetimg, contentView) != null) {
                                missingId = R.id.nointernetmsg;
                                if ((TextView) ViewFinder.find(R.id.nointernetmsg, contentView) != null) {
                                    // The layout's root must be a ConstraintLayout, or this cast
                                    // throws ClassCastException.
                                    ConstraintLayout root = (ConstraintLayout) contentView;
                                    binding = new FragmentPortraitBinding(root, tabContainer, tabs, pager, noInternetLayout,
                                            retryButton);
                                    eventLogger = new AnalyticsHelper(requireContext());
                                    // Scoping the provider to the activity returns the same view
                                    // model instance to every fragment of that activity.
                                    sharedViewModel = new ViewModelProvider(requireActivity()).get(FaceswapSharedViewModel.class);
                                    loadingDialog = new LoadingDialog(requireContext());
                                    savedCategory = AppConfig.defaultFeedTab;
                                    categoryIds = new ArrayList<>();

                                    apiService = ApiClient.getRetrofit().create(HomeApiService.class);
                                    categories = new java.util.ArrayList<>();

                                    tabLayout = binding.facesTabs;
                                    viewPager = binding.facesViewPager;
                                    // Keeps one page on each side of the current page created
                                    // while it is off screen.
                                    viewPager.setOffscreenPageLimit(1);
                                    // The adapter uses this fragment's child manager, so the
                                    // page fragments are managed with this fragment.
                                    pagerAdapter = new ToolPagerAdapter(getChildFragmentManager(), getLifecycle());

                                    // Runs only after binding, loadingDialog and apiService are
                                    // assigned above, since loadCategories uses all three.
                                    loadCategories();
                                    // Retry logs the event and then repeats the same
                                    // online/offline check and request.
                                    binding.nointernetbtn.setOnClickListener(view -> {
                                        eventLogger.logEvent("FACE_SWAP", "NO_INTERNET");
                                        loadCategories();

                                    });
                                    // Finds the same message view and button checked above and
                                    // sets their localized text.
                                    TextView headLines =  root.findViewById(R.id.nointernetmsg);
                                    headLines.setText(LocalizedStrings.translate("no_internet_connection"));

                                    MaterialButton addGroupBtn = root.findViewById(R.id.nointernetbtn);
                                    addGroupBtn.setText(LocalizedStrings.translate("retry"));

                                    return root;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName gives the full resource name
        // of that id.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(contentView.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    public final void loadCategories() {
        // The dialog is shown before the branch; the offline branch dismisses it, while the online
        // branch does not dismiss it here.
        loadingDialog.show();

        if(NetworkUtils.isNetworkAvailable(requireContext())){
            binding.facesTabLayoout.setVisibility(View.VISIBLE);
            binding.noInternetLayout.setVisibility(View.GONE);
            // The request runs asynchronously, and the callback is given this fragment instance.
            apiService.getCategories().enqueue(new PortraitCategoryCallback(PortraitFragment.this));

            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(@NonNull TabLayout.Tab tab) {
                    // Index tab.getPosition() is used in both categoryIds and categories. The two lists must
                    // be in the same order and hold at least tab.getPosition() + 1 entries, or get throws
                    // IndexOutOfBoundsException. The raw list must hold Strings for the cast.
                    eventLogger.logTabSelected((String) categoryIds.get(tab.getPosition()), categories.get(tab.getPosition()).getTitle());

                    // Both branches end with defaultFeedTab equal to the selected id, except that
                    // a stored value differing only in letter case is kept. For example,
                    // "Trending" stored and "trending" selected leaves "Trending".
                    if(AppConfig.defaultFeedTab.equalsIgnoreCase("")){
                        AppConfig.defaultFeedTab = (String) categoryIds.get(tab.getPosition());
                    }else{
                        if(!AppConfig.defaultFeedTab.equalsIgnoreCase((String) categoryIds.get(tab.getPosition()))){
                            AppConfig.defaultFeedTab = (String) categoryIds.get(tab.getPosition());
                        }
                    }
                }

                @Override
                public void onTabUnselected(@NonNull TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(@NonNull TabLayout.Tab tab) {

                }
            });
        } else {
            // Offline: hides the tabs, shows the retry layout and closes the dialog opened above.
            binding.facesTabLayoout.setVisibility(View.GONE);
            binding.noInternetLayout.setVisibility(View.VISIBLE);
            loadingDialog.dismiss();
        }
    }


}

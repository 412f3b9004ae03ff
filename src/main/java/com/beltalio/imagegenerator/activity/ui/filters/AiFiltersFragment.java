/*
 * Shows AI filter categories as tabs over a ViewPager2, or a no-internet panel with a retry button
 * when the device is offline. onCreateView binds the required views, then creates the shared view
 * model, analytics helper, loading dialog, API service and pager adapter, and finally calls
 * loadCategories. loadCategories checks connectivity. When online, it enqueues the category
 * request with a CategoriesCallback that holds this fragment and registers a tab listener. That
 * listener logs each selection and may store the selected category code in
 * AppConfig.lastImagePath.
 */
package com.beltalio.imagegenerator.activity.ui.filters;

import app.adapter.FilterPagerAdapter;

import analytics.AnalyticsHelper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import api.ApiClient;
import api.HomeApiService;

import com.faceswap.ai.art.avatar.generator.artgenerator.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.beltalio.imagegenerator.models.AIFiltersCategoryModel;
import com.beltalio.imagegenerator.models.AiFiltersSharedModel;

import databinding.AiFiltersBinding;

import java.util.ArrayList;
import java.util.List;

import network.NetworkUtils;

import remote.CategoriesCallback;

import app.remote.AppConfig;
import app.remote.LoadingDialog;
import app.remote.LocalizedStrings;

import views.ViewFinder;

public class AiFiltersFragment extends Fragment {

    /**
     * This fragment only creates categories and categoryCodes empty. onTabSelected reads both by
     * tab position, so entry i of each must correspond to tab i.
     */
    public List<AIFiltersCategoryModel> categories;
    public AnalyticsHelper tracker;
    public FilterPagerAdapter pagerAdapter;
    public ViewPager2 viewPager;
    public AiFiltersSharedModel sharedModel;
    public TabLayout tabLayout;
    public HomeApiService api;
    public String selectedFilter;
    public ArrayList categoryCodes;
    /**
     * The binding is non-null only between onCreateView and onDestroyView, and both loadCategories
     * and the retry click dereference it.
     */
    public AiFiltersBinding binding;
    public LoadingDialog progressDialog;

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ai_filters, container, false);
        // The variable id always names the view looked up most recently, so when a lookup returns
        // null the exception at the end reports that view. For example, if filtersViewPager is
        // missing, the chain falls through with id set to R.id.filtersViewPager.
        int id = R.id.filterTabLayoout;
        ConstraintLayout filterTabLayoout = (ConstraintLayout) ViewFinder.find(R.id.filterTabLayoout, view);
        if (filterTabLayoout != null) {
            id = R.id.filterTabs;
            TabLayout filterTabs = (TabLayout) ViewFinder.find(R.id.filterTabs, view);
            if (filterTabs != null) {
                id = R.id.filterTabsLayout;
                FrameLayout filterTabsLayout = (FrameLayout) ViewFinder.find(R.id.filterTabsLayout, view);
                if (filterTabsLayout != null) {
                    id = R.id.filtersViewPager;
                    ViewPager2 filtersViewPager = (ViewPager2) ViewFinder.find(R.id.filtersViewPager, view);
                    if (filtersViewPager != null) {
                        id = R.id.no_internet_layout;
                        RelativeLayout noInternetLayout = (RelativeLayout) ViewFinder.find(R.id.no_internet_layout, view);
                        if (noInternetLayout != null) {
                            id = R.id.nointernetbtn;
                            MaterialButton nointernetbtn = (MaterialButton) ViewFinder.find(R.id.nointernetbtn, view);
                            if (nointernetbtn != null) {
                                id = R.id.nointernetimg;
                                // nointernetimg is only checked for presence and is not passed to
                                // the binding.
                                if ((ImageView) ViewFinder.find(R.id.nointernetimg, view) != null) {
                                    id = R.id.nointernetmsg;
                                    TextView nointernetmsg = (TextView) ViewFinder.find(R.id.nointernetmsg, view);
                                    if (nointernetmsg != null) {
                                        id = R.id.pageTitle;
                                        TextView pageTitle = (TextView) ViewFinder.find(R.id.pageTitle, view);
                                        if (pageTitle != null) {
                                            // The inflated root itself must be a ConstraintLayout
                                            // for this cast to succeed.
                                            ConstraintLayout root = (ConstraintLayout) view;
                                            binding = new AiFiltersBinding(root, filterTabLayoout, filterTabs,
                                                    filterTabsLayout, filtersViewPager, noInternetLayout, nointernetbtn,
                                                    nointernetmsg, pageTitle);
                                            // The model is scoped to the host activity, so other
                                            // fragments of that activity that request
                                            // AiFiltersSharedModel the same way receive this same
                                            // instance.
                                            sharedModel = new ViewModelProvider(requireActivity()).get(AiFiltersSharedModel.class);
                                            tracker = new AnalyticsHelper(requireContext());
                                            progressDialog = new LoadingDialog(requireContext());
                                            // selectedFilter starts from the configured default
                                            // feed tab.
                                            selectedFilter = AppConfig.defaultFeedTab;
                                            categoryCodes = new ArrayList();
                                            api = ApiClient.getInstance().create(HomeApiService.class);
                                            categories = new ArrayList();
                                            tabLayout = binding.filterTabs;
                                            viewPager = binding.filtersViewPager;
                                            // The pager adapter uses this fragment's child fragment
                                            // manager together with this fragment's lifecycle.
                                            FragmentManager supportFragmentManager = getChildFragmentManager();
                                            Lifecycle lifecycle = getLifecycle();
                                            pagerAdapter = new FilterPagerAdapter(supportFragmentManager, lifecycle);
                                            // This runs only after every field above is assigned,
                                            // because loadCategories uses progressDialog, binding,
                                            // api and tabLayout.
                                            loadCategories();
                                            binding.nointernetbtn.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    // A retry logs an event and reruns the whole load,
                                                    // including the connectivity check.
                                                    tracker.logEvent("FACE_SWAP","NO_INTERNET");
                                                    loadCategories();
                                                }
                                            });
                                            // The visible texts come from LocalizedStrings rather
                                            // than from layout resources.
                                            binding.pageTitle.setText(LocalizedStrings.translate("ai_filters"));
                                            binding.nointernetmsg.setText(LocalizedStrings.translate("no_internet_connection"));
                                            binding.nointernetbtn.setText(LocalizedStrings.translate("retry"));
                                            return root;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when a lookup returned null, and the message names the resource
        // held in id.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(id));
        throw new NullPointerException(message);
    }

    public final void loadCategories() {
        // The dialog is shown in both branches; the offline branch dismisses it right away, while
        // the online branch leaves it showing here.
        progressDialog.show();
        if (!NetworkUtils.isConnected(requireContext())) {
            // When offline, the no-internet panel replaces the tab area, and its retry button
            // calls this method again.
            binding.noInternetLayout.setVisibility(View.VISIBLE);
            binding.filterTabLayoout.setVisibility(View.GONE);
            progressDialog.dismiss();
        } else {
            binding.filterTabLayoout.setVisibility(View.VISIBLE);
            binding.noInternetLayout.setVisibility(View.GONE);
            // CategoriesCallback receives this fragment and handles the response asynchronously;
            // this method does not wait for it.
            api.getFilterCategories().enqueue(new CategoriesCallback(this));
            // The listener reads categoryCodes and categories by tab position, so both lists must
            // be filled in tab order before any tab is selected; a position past the end of either
            // list throws IndexOutOfBoundsException.
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public final void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public final void onTabSelected(TabLayout.Tab tab) {
                    int pos = tab.getPosition();
                    tracker.logTabSelected((String) categoryCodes.get(pos), categories.get(pos).getTitle());
                    // Because && binds tighter than ||, any tab after the first always stores its
                    // code, while the first tab stores its code only when lastImagePath is still
                    // empty. Example: after tab 2 has stored its code, selecting tab 0 leaves
                    // lastImagePath holding tab 2's code.
                    if (pos > 0 || pos == 0 && AppConfig.lastImagePath.equalsIgnoreCase("")) {
                        AppConfig.lastImagePath = (String) categoryCodes.get(pos);
                    }
                }

                @Override
                public final void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }
    }


    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // This drops the reference to the destroyed views; nothing should read binding again until
        // onCreateView runs.
        binding = null;
    }
}

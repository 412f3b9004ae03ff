/*
 * Builds the home screen from remote configuration and routes the user's taps to feature modules
 * hosted by MainActivity. onCreateView inflates the binding and fills the promo banner from a JSON
 * object. It builds the horizontal tools row from a JSON array, then starts network requests for
 * AI filters and face-swap categories, handing this fragment to their callbacks. The banner parse
 * sets selectedModule, which the Try Now handler later reads. The filter and face-swap adapters
 * hold lists that start empty here. The listener methods check premium status first: a locked item
 * opens SubscriptionActivity for a result, and an unlocked item opens the module through
 * MainActivity.requestModule.
 */
package com.beltalio.imagegenerator.activity.ui.home;

import af.FaceSwapListener;
import af.FilterItemListener;
import listeners.SeeAllListener;
import listeners.ToolItemListener;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.remote.AppConfig;
import app.remote.CreditManager;
import app.remote.LocalizedStrings;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.faceswap.ai.art.avatar.generator.artgenerator.R;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.beltalio.imagegenerator.activity.MainActivity;
import com.beltalio.imagegenerator.activity.SubscriptionActivity;
import com.beltalio.imagegenerator.models.AIFaceswapCategoryModel;
import com.beltalio.imagegenerator.models.AIFaceswapModel;
import com.beltalio.imagegenerator.models.AIFiltersModel;
import com.beltalio.imagegenerator.models.AIToolHomeModel;

import analytics.AnalyticsHelper;

import java.util.ArrayList;
import java.util.List;

import nd.FaceSwapCallback;
import nd.ToolsCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pd.FaceSwapCategoryAdapter;
import app.adapter.FiltersAdapter;
import app.adapter.ToolsAdapter;

import api.ApiClient;
import api.HomeApiService;

import databinding.FragmentHomeBinding;

public class HomeFragment extends Fragment implements FaceSwapListener, SeeAllListener, FilterItemListener, ToolItemListener {

    /**
     * Null after onDestroyView, so code that touches views must run only while the view exists.
     */
    public FragmentHomeBinding binding;

    public ToolsAdapter toolsAdapter;
    public FiltersAdapter filtersAdapter;

    public RecyclerView toolsRecycler;
    public RecyclerView filtersRecycler;

    public LinearLayout filtersLayout;
    public FaceSwapCategoryAdapter faceSwapAdapter;
    public List<AIFiltersModel> filters;
    public List<AIFaceswapCategoryModel> faceSwapCategories;
    public HomeApiService apiService;
    public RecyclerView faceSwapRecycler;
    public TextView titleText;
    public MaterialButton seeAllButton;
    public LottieAnimationView loadingView;
    /**
     * Holds the banner image URL only when the banner config parses up to its "image" key;
     * otherwise it stays empty.
     */
    public String bannerImageUrl = "";
    /**
     * Module opened by the Try Now button; stays "RESTORE_PHOTOS" when the banner config cannot be
     * parsed.
     */
    public String selectedModule = "RESTORE_PHOTOS";
    public AnalyticsHelper analytics;
    final Handler fHandler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        binding = FragmentHomeBinding.inflate(inflater, container, false);
        analytics = new AnalyticsHelper(requireContext());
        View root = binding.getRoot();

        // Each view creation builds a new Retrofit service for the filter and face-swap requests
        // below.
        apiService = ApiClient.getClient().create(HomeApiService.class);

        titleText = binding.aiFacesTitle;
        seeAllButton = binding.seeAllFaces;
        loadingView = binding.facesLoader;

        // Setup loading animation
        loadingView.setAnimation(R.raw.loading);
        // The loader starts visible and playing; this method never hides it.
        loadingView.playAnimation();
        loadingView.setVisibility(View.VISIBLE);


        // Placeholder shown while Glide loads the banner; inside the try it is replaced by the
        // drawable chosen for the configured module.
        int defaultImageRes = com.faceswap.ai.art.avatar.generator.artgenerator.R.drawable.restore_ai;

        try {
            String playBannerImageString = AppConfig.homeMainBannerConfig;

            JSONObject jsonObject = new JSONObject(playBannerImageString);
            String imageUrl = jsonObject.getString("module");
            int imageResId = 0;
            // Set before the remaining keys are read, so a config with a valid "module" but a
            // missing "title" still changes where Try Now goes, while the banner text stays unset.
            selectedModule = imageUrl;

            // Picks a local placeholder per module; for example "REMOVE_BG" gives remove_bg_rect,
            // and any unlisted value gets filters_home.
            switch (imageUrl) {
                case "RESTORE_PHOTOS":
                    imageResId = com.faceswap.ai.art.avatar.generator.artgenerator.R.drawable.restore_home;
                    break;
                case "COLORIZE_PHOTOS":
                    imageResId = com.faceswap.ai.art.avatar.generator.artgenerator.R.drawable.restore_ai;
                    break;
                case "FACE_SWAP":
                    imageResId = com.faceswap.ai.art.avatar.generator.artgenerator.R.drawable.face_swap_rect;
                    break;
                case "ENHANCE_PHOTOS":
                    imageResId = com.faceswap.ai.art.avatar.generator.artgenerator.R.drawable.upscale_rect;
                    break;
                case "REMOVE_OBJECTS":
                    imageResId = com.faceswap.ai.art.avatar.generator.artgenerator.R.drawable.remove_objects_rect;
                    break;
                case "REMOVE_BG":
                    imageResId = com.faceswap.ai.art.avatar.generator.artgenerator.R.drawable.remove_bg_rect;
                    break;
                case "AI_FILTERS":
                    imageResId = com.faceswap.ai.art.avatar.generator.artgenerator.R.drawable.filters_home;
                    break;
                case "TEXT_TO_IMAGE":
                    imageResId = com.faceswap.ai.art.avatar.generator.artgenerator.R.drawable.text_to_image_home;
                    break;
                default:
                    imageResId = com.faceswap.ai.art.avatar.generator.artgenerator.R.drawable.filters_home;
                    break;

            }
            defaultImageRes = imageResId;
            // getString throws JSONException when a key is absent, which skips the texts and the
            // image load below.
            bannerImageUrl = jsonObject.getString("image");
            String imageTitle = jsonObject.getString("title");
            String imageSubTitle = jsonObject.getString("sub_title");
            binding.bannerImageSubTitle.setText(LocalizedStrings.get(imageSubTitle));
            binding.bannerImageTitle.setText(LocalizedStrings.get(imageTitle));
            // centerCrop scales the remote image to fill the banner; the placeholder stays if the
            // URL fails to load.
            Glide.with(requireContext()).load(bannerImageUrl).centerCrop().placeholder(defaultImageRes).into(binding.bannerImage);

        } catch (JSONException e) {
            // Banner config missing or invalid; the banner is left unchanged
        }

        seeAllButton.setOnClickListener(view -> {
            // Both this button and the FACE_SWAP branch of Try Now call selectTab with an empty
            // code rather than a specific category.
            analytics.logEvent("HOME", "SEE_ALL_BOTTOM");
            ((MainActivity) requireActivity()).selectTab("");
        });

        binding.tryItNow.setOnClickListener(view -> {
            // Two events are logged per tap: one that includes the module name, such as
            // TRY_NOW_REMOVE_BG, and a generic TRY_NOW total.
            analytics.logEvent("HOME", "TRY_NOW_" + selectedModule);
            analytics.logEvent("HOME", "TRY_NOW");
            // FACE_SWAP and AI_FILTERS switch tabs inside MainActivity, TEXT_TO_IMAGE depends on a
            // remote flag, and every other module, including unknown values, goes to requestModule
            // with an empty argument.
            if (selectedModule.equalsIgnoreCase("FACE_SWAP")) {
                ((MainActivity) requireActivity()).selectTab("");
            } else if (selectedModule.equalsIgnoreCase("AI_FILTERS")) {
                ((MainActivity) requireActivity()).binding.navView.setSelectedItemId(R.id.navigation_ai_filters);
            } else if (selectedModule.equalsIgnoreCase("TEXT_TO_IMAGE")) {
                // When the remote flag is off, text-to-image shows a localized toast instead of
                // opening.
                if (AppConfig.enableTextToImage) {
                    ((MainActivity) requireActivity()).requestModule("TEXT_TO_IMAGE", "");
                } else {
                    Toast.makeText(requireContext(), LocalizedStrings.get("coming_soon"), Toast.LENGTH_SHORT).show();

                }
            } else {
                ((MainActivity) requireActivity()).requestModule(selectedModule, "");
            }
        });

        binding.aiGenerateLayout.setOnClickListener(view -> {
            analytics.logEvent("HOME", "TRY_NOW_IMAGE_GENERATOR");
            // Uses the same flag gate as the TEXT_TO_IMAGE branch of Try Now.
            if (AppConfig.enableTextToImage) {
                ((MainActivity) requireActivity()).requestModule("TEXT_TO_IMAGE", "");
            } else {
                Toast.makeText(requireContext(), LocalizedStrings.get("coming_soon"), Toast.LENGTH_SHORT).show();

            }
        });

        // Initialize RecyclerViews
        toolsRecycler = binding.rvAiTools;
        filtersLayout = binding.filtersLayout;
        filtersRecycler = binding.rvAiFilters;
        faceSwapRecycler = binding.rvAiFaces;

        // Initialize tools data
        List<AIToolHomeModel> tools = new ArrayList<>();
        filters = new ArrayList<>();

        // A JSON error, such as an entry without "tag", stops the loop; entries parsed before it
        // are kept, so a bad third entry still shows two tools.
        try {
            String toolList = AppConfig.homeAiToolsJson;
            JSONArray array = new JSONArray(toolList);
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                String title = jsonObject.getString("title");
                String imageUrl = jsonObject.getString("image");
                String module = jsonObject.getString("tool");
                // Read only so that a missing key fails the parse; the value is not passed to the
                // model.
                String tag = jsonObject.getString("tag");
                String mode = "";
                // Only six tool names are passed through; any other value, such as
                // "TEXT_TO_IMAGE", leaves mode as an empty string.
                switch (module) {
                    case "RESTORE_PHOTOS":
                        mode = "RESTORE_PHOTOS";
                        break;
                    case "COLORIZE_PHOTOS":
                        mode = "COLORIZE_PHOTOS";
                        break;
                    case "FACE_SWAP":
                        mode = "FACE_SWAP";
                        break;
                    case "ENHANCE_PHOTOS":
                        mode = "ENHANCE_PHOTOS";
                        break;
                    case "REMOVE_OBJECTS":
                        mode = "REMOVE_OBJECTS";
                        break;
                    case "REMOVE_BG":
                        mode = "REMOVE_BG";
                        break;
                }

                tools.add(new AIToolHomeModel(title, mode, imageUrl));
            }
        } catch (JSONException e) {
        }

        // Setup Tools RecyclerView
        toolsAdapter = new ToolsAdapter(tools, this);
        // The adapter receives the fragment's own filters list, which is still empty at this
        // point.
        filtersAdapter = new FiltersAdapter(this, filters, false);


        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false);
        toolsRecycler.setLayoutManager(layoutManager);
        toolsRecycler.setItemAnimator(new DefaultItemAnimator());
        toolsRecycler.setAdapter(toolsAdapter);
        // Keeps one cached view per tool, so scrolling the short row back does not rebind items;
        // an empty list gives a cache of zero.
        toolsRecycler.setItemViewCacheSize(tools.size());

        // Setup Filters RecyclerView
        if(AppConfig.enableAiFilters){
            filtersRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            filtersRecycler.setItemAnimator(new DefaultItemAnimator());
            filtersRecycler.setAdapter(filtersAdapter);
            filtersLayout.setVisibility(View.VISIBLE);
            apiService.getAiFilters().enqueue(
                new ToolsCallback(this)
            );
        }else {
            filtersLayout.setVisibility(View.GONE);
        }

        // Setup FaceSwap RecyclerView
        faceSwapCategories = new ArrayList<>();
        // The fragment is passed twice, as the face-swap listener and as the See All listener.
        faceSwapAdapter = new FaceSwapCategoryAdapter(faceSwapCategories, this, this);

        LinearLayoutManager faceSwapLayoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false);
        faceSwapRecycler.setLayoutManager(faceSwapLayoutManager);
        faceSwapRecycler.setAdapter(faceSwapAdapter);
        faceSwapRecycler.setItemAnimator(new DefaultItemAnimator());
        // Nested scrolling is disabled so the vertical category list scrolls with its parent
        // instead of on its own.
        faceSwapRecycler.setNestedScrollingEnabled(false);

        // Fetch FaceSwap data
        apiService.getFaceSwapCategories().enqueue(
                new FaceSwapCallback(this)
        );
        // Section labels come from LocalizedStrings at view creation, so they follow whatever
        // strings are loaded at that moment.
        binding.tvAiTools.setText(LocalizedStrings.get("ai_tools"));
        binding.tvAiFilters.setText(LocalizedStrings.get("ai_filters"));
        binding.aiImageGenerator.setText(LocalizedStrings.get("ai_image_generator"));
        binding.tryImageGeneratorText.setText(LocalizedStrings.get("try_now"));
        binding.tryItNowText.setText(LocalizedStrings.get("try_now"));
        binding.beforeText.setText(LocalizedStrings.get("before"));
        binding.afterText.setText(LocalizedStrings.get("after"));
        binding.seeAllFaces.setText(LocalizedStrings.get("see_all"));
        return root;
    }



    @Override
    public void onFaceSwapSelected(AIFaceswapModel faceSwapModel) {
        // Stored before the premium check, so the code is recorded whether the paywall opens or
        // not.
        AppConfig.selectedFaceSwapCode = faceSwapModel.getCode();
        int credits = CreditManager.getCredits(requireContext());

        // The paywall needs all three conditions; for example, a non-premium user with 3 credits
        // who picks a premium model goes straight to the tool.
        if (!AppConfig.isPremium && faceSwapModel.isPremium() && credits <= 0) {
            Intent intent = new Intent(requireContext(), SubscriptionActivity.class);
            // MainActivity keeps the chosen model and starts the subscription screen for a result
            // with request code 201, so it can handle the outcome.
            intent.putExtra("activity_result", true);
            ((MainActivity) requireActivity()).setFaceSwapModel(faceSwapModel);
            ((MainActivity) requireActivity()).startActivityForResult(intent, 100 + 101);
            requireActivity().overridePendingTransition(android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right);
            return;
        }

        // The model's image URL, not its code, is what gets passed to the face-swap module.
        String code = faceSwapModel.getImageUrl();
        analytics.logFaceswapModel(faceSwapModel);
        // Navigate to face swap tool
        ((MainActivity) requireActivity()).requestModule("FACE_SWAP", code);
    }

    /**
     * Requires the adapter to hold at least one category and selectedPosition to index into it;
     * otherwise get throws before anything is logged.
     */
    @Override
    public void onSeeAllFaceSwapClick(View view) {
        // Log and open the currently selected face swap category
        AIFaceswapCategoryModel videoCategory = faceSwapAdapter.categories.get(faceSwapAdapter.selectedPosition);
        // The bundle carries the category's code, title and image so the analytics event can tell
        // which category was opened.
        Bundle bundle = new Bundle();
        bundle.putString("code", videoCategory.getCode());
        bundle.putString("name", videoCategory.getTitle());
        bundle.putString("image", videoCategory.getImageUrl());
        ((FirebaseAnalytics) analytics.firebaseAnalytics).logEvent("FACE_SWAP_CATEGORY_SEE_ALL", bundle);
        ((MainActivity) requireActivity()).selectTab(videoCategory.getCode());
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding lets the view hierarchy be garbage collected while the fragment
        // itself survives.
        binding = null;
    }

    @Override
    public void onFilterSelected(int position) {
        // The filter comes from the adapter's selectedIndex, not from the position argument.
        AIFiltersModel filterModel = filtersAdapter.items.get(filtersAdapter.selectedIndex);
        // Guards against a null entry in the adapter's list.
        if (filterModel == null) {
            return;
        }
        // Unlike face swaps, filters use no credit fallback: any premium filter blocks a
        // non-premium user.
        if (!AppConfig.isPremium && filterModel.isPremium()) {
            Intent intent = new Intent(requireContext(), SubscriptionActivity.class);
            intent.putExtra("activity_result", true);
            ((MainActivity) requireActivity()).setAiFiltersModel(filterModel);
            ((MainActivity) requireActivity()).startActivityForResult(intent, 200 + 101);
            requireActivity().overridePendingTransition(android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right);
            return;
        }
        // Open the selected filter
        ((MainActivity) requireActivity()).requestModule("AI_FILTERS", filterModel.getStyleIndex() + "");
        return;
    }
}

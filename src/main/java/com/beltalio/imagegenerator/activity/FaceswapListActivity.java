/*
 * Lists face swap template categories fetched from the home API as tabs, with a banner ad, a
 * retryable offline layout and a loading dialog. Tab selection logs the category and stores its
 * URL in the shared AppConfig.defaultFeedTab. Opening a tool goes through checkAdAndOpen: no
 * connection shows a toast, a premium flag skips the interstitial once, and otherwise the module
 * opens after the ad completes. openModule sends text-to-image to its own screen and other modules
 * to a tips or gallery screen chosen by per-module flags. Permission results resume the module
 * saved in pendingModule and pendingImageUrl.
 */
package com.beltalio.imagegenerator.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.WindowCompat;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import app.adapter.ToolPagerAdapter;
import analytics.AnalyticsHelper;
import api.ApiClient;
import api.HomeApiService;
import base.DialogHost;
import androidx.core.content.res.ResourcesCompat;
import app.listeners.FaceswapCategoryCallback;
import network.NetworkUtils;
import permissions.ActivityChecker;
import app.remote.AdManager;
import app.remote.AppConfig;
import app.remote.LoadingDialog;
import app.remote.LocalizedStrings;
import app.remote.RemoteConfigLoader;

import com.faceswap.ai.art.avatar.generator.artgenerator.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.beltalio.imagegenerator.models.AIFaceswapCategoryModel;
import com.beltalio.imagegenerator.models.AIFaceswapModel;
import com.beltalio.imagegenerator.models.FaceswapListSharedViewModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class FaceswapListActivity extends DialogHost {

    public static final int INITIAL_TAB = 0;
    public HomeApiService apiService;
    public TabLayout tabLayout;
    public ViewPager2 categoryPager;
    public AnalyticsHelper eventLogger;
    public LoadingDialog loadingDialog;
    public List<AIFaceswapCategoryModel> categories;
    public String savedModule;
    /**
     * Raw list read by tab position alongside categories, so both must hold the same entries in
     * the same order; each entry is cast to String when read.
     */
    public ArrayList tabUrls;
    public FrameLayout adContainer;
    public FaceswapListSharedViewModel viewModel;
    public ToolPagerAdapter pagerAdapter;
    public AIFaceswapModel selectedModel;
    /**
     * Module and image URL waiting on a permission grant, which onRequestPermissionsResult
     * reopens. Both start empty, so a grant with nothing pending calls openModule with an empty
     * module.
     */
    public String pendingModule = "", pendingImageUrl = "";

    /**
     * Offline, nothing opens and a translated toast is shown instead.
     */
    public final void checkAdAndOpen(String module, String url) {

        if (NetworkUtils.isConnected(this)) {
            if (AppConfig.isPremiumUser) {
                // The flag is cleared before opening, so only this one open skips the ad; later
                // calls show the interstitial until something sets the flag again.
                AppConfig.isPremiumUser = false;
                openModule(module, url);
            } else {
                // openModule runs only from onAdComplete, so the screen opens after the ad flow
                // under the "home" placement ends.
                AdManager.showInterstitialAd(this, new AdManager.CollageActionListener() {
                    @Override
                    public void onAdComplete() {
                        openModule(module, url);
                    }

                    @Override
                    public void onAdStart() {

                    }
                }, "home");
            }
        } else {
            Toast.makeText(this, LocalizedStrings.translate("no_internet_connection"),
                    Toast.LENGTH_SHORT).show();
        }
    }

    public final void openModule(String module, String url) {

        Intent intent;
        boolean show = true;
        // The switch compares case-sensitively, and a null module throws here. Unmatched modules,
        // including lower-case spellings and the empty string, keep show true and go to the tips
        // screen. Example: REMOVE_BG with removeBgFirst false opens the gallery.
        switch (module) {
            case "FACE_SWAP":
                show = AppConfig.faceswapFirst;
                break;
            case "AI_FILTERS":
                show = AppConfig.aiFiltersFirst;
                break;
            case "REMOVE_OBJECTS":
                show = AppConfig.removeObjectsFirst;
                break;
            case "REMOVE_BG":
                show = AppConfig.removeBgFirst;
                break;
            case "COLORIZE_PHOTOS":
                show = AppConfig.colorizeFirst;
                break;
            case "ENHANCE_PHOTOS":
                show = AppConfig.enhanceFirst;
                break;
            case "TOONIFY_PHOTOS":
                show = AppConfig.toonifyFirst;
                break;
            case "RESTORE_PHOTOS":
                show = AppConfig.restoreFirst;
                break;
        }
        // Checked after the switch and ignoring case, so TEXT_TO_IMAGE opens the generator screen
        // whatever show holds.
        if (module.equalsIgnoreCase("TEXT_TO_IMAGE")) {
            intent = new Intent(this, AiGenerateActivity.class);
        } else {
            if (show) {
                intent = new Intent(this, TipsActivity.class);
            } else {
                intent = new Intent(this, GalleryActivity.class);
            }
        }

        // The destination screen reads the module and image URL from these extras.
        intent.putExtra("module", module);
        intent.putExtra("image_url", url);
        startActivity(intent);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    public final void loadTabs() {

        // The dialog opens first on both branches. The offline branch closes it at once; the
        // online branch leaves closing it to code outside this method.
        loadingDialog.show();
        if (!NetworkUtils.isConnected(this)) {
            // Offline, the remote config load is still started, the retry layout replaces the
            // tabs, and no request is made.
            RemoteConfigLoader.loadRemoteConfig();
            findViewById(R.id.no_internet_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.facesTabLayoout).setVisibility(View.GONE);
            loadingDialog.dismiss();
        } else {
            findViewById(R.id.facesTabLayoout).setVisibility(View.VISIBLE);
            findViewById(R.id.no_internet_layout).setVisibility(View.GONE);
            Call<List<AIFaceswapCategoryModel>> call = apiService.getCategories();

            // The request runs asynchronously; the callback is given this activity so it can act
            // on the returned category list.
            FaceswapCategoryCallback faceswapCategoryCallback = new FaceswapCategoryCallback(this);
            call.enqueue(faceswapCategoryCallback);

            // Fonts are resolved once and captured by the listener: bold for the selected tab,
            // medium for the others.
            Typeface bold = ResourcesCompat.getFont(FaceswapListActivity.this, R.font.bold);
            Typeface medium = ResourcesCompat.getFont(FaceswapListActivity.this, R.font.med);
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Every tab needs a custom view containing tab_title, or this lookup chain
                    // fails.
                    TextView tabTitle = (TextView) tab.getCustomView().findViewById(R.id.tab_title);
                    tabTitle.setTypeface(bold);

                    // tabUrls and categories are read at the same position, so a tab beyond either
                    // list throws.
                    eventLogger.logTabSelected((String) tabUrls.get(tab.getPosition()), categories.get(tab.getPosition()).getTitle());
                    // Both branches end with defaultFeedTab holding the selected tab's URL. A
                    // stored value equal ignoring case is left unchanged; for example, "Trending"
                    // stays when the tab URL is "trending".
                    if (AppConfig.defaultFeedTab.equalsIgnoreCase("")) {
                        AppConfig.defaultFeedTab = (String) tabUrls.get(tab.getPosition());
                    } else {
                        if (!AppConfig.defaultFeedTab.equalsIgnoreCase((String) tabUrls.get(tab.getPosition()))) {
                            AppConfig.defaultFeedTab = (String) tabUrls.get(tab.getPosition());
                        }
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    TextView tabTitle = (TextView) tab.getCustomView().findViewById(R.id.tab_title);
                    tabTitle.setTypeface(medium);

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
        }

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 101 is accepted and ignored.
        if (requestCode == 101) {
            // Nothing here
        } else if (requestCode == 201 && resultCode == RESULT_OK) {
            // Request 201 proceeds only with RESULT_OK and a model already stored in
            // selectedModel. The pending values are saved before the permission check, so a later
            // grant can resume the same open.
            if (selectedModel != null) {
                String url = selectedModel.getImageUrl();
                eventLogger.logFaceswapModel(selectedModel);
                pendingModule = "FACE_SWAP";
                pendingImageUrl = url;
                // If checkPermissions fails, nothing opens now, but the pending values stay set.
                if (ActivityChecker.checkPermissions(this))
                    checkAdAndOpen("FACE_SWAP", pendingImageUrl);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        setContentView(R.layout.activity_faceswap_list);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        viewModel = new ViewModelProvider(this)
                .get(FaceswapListSharedViewModel.class);
        eventLogger = new AnalyticsHelper(this);

        loadingDialog = new LoadingDialog(this);
        // Snapshot of defaultFeedTab taken before tab selection can overwrite it.
        savedModule = AppConfig.defaultFeedTab;
        tabUrls = new ArrayList();
        apiService = ApiClient.getRetrofit().create(HomeApiService.class);
        categories = new ArrayList<>();

        adContainer = findViewById(R.id.adViewContainer);
        AdManager.loadBanner(adContainer, this);

        tabLayout = findViewById(R.id.facesTabs);
        categoryPager = findViewById(R.id.facesViewPager);
        // Keeps one category page on each side of the current one built.
        categoryPager.setOffscreenPageLimit(1);

        pagerAdapter = new ToolPagerAdapter(
                getSupportFragmentManager(),
                getLifecycle()
        );

        // loadTabs uses the dialog, API service, tab layout, logger and lists set above, so it
        // must stay after them.
        loadTabs();

        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.nointernetbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventLogger.logEvent("FACE_SWAP", "NO_INTERNET");
                // Retry rechecks connectivity and reloads the tabs.
                loadTabs();
            }
        });

        ((TextView) findViewById(R.id.nointernetmsg)).setText(LocalizedStrings.translate("no_internet_connection"));
        ((MaterialButton) findViewById(R.id.nointernetbtn)).setText(LocalizedStrings.translate("retry"));
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A result whose first permission is POST_NOTIFICATIONS is ignored, so a notification
        // prompt never resumes a pending open.
        if (permissions.length > 0) {
            if (permissions[0].equalsIgnoreCase("android.permission.POST_NOTIFICATIONS")) {
                return;
            }
        }
        // Once the permissions are held, the pending module opens through the usual connectivity
        // and ad checks.
        if (ActivityChecker.hasPermissions(this)) {
            eventLogger.logEvent("HOME", "PERMISSION_GRANTED");
            checkAdAndOpen(pendingModule, pendingImageUrl);
        } else {
            // Only a permanent denial gets the dialog; an ordinary denial does nothing here.
            if (ActivityChecker.isPermissionDenied(this)) {
                eventLogger.logEvent("HOME", "PERMISSION_DENIED");
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Permissions Required")
                        .setMessage("You have forcefully denied some of the required permissions " +
                                "for this action. Please open settings, go to permissions and allow them.")
                        .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Opens this app's details page in system settings, where its
                                // permissions can be changed.
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.fromParts("package", getPackageName(), null));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton("Cancel", new CancelClickListener())
                        .setCancelable(false)
                        .create()
                        .show();
            }
        }
    }
}

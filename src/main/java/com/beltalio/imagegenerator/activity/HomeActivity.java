/*
 * Home screen that loads tool tabs from the network, sends the user into a tool screen, and
 * handles push-notification deep links. Every tool request follows the same path. requestModule
 * stores the module and image URL and waits for permissions if needed. showInterstitialThenOpen
 * then checks connectivity and shows an ad unless the one-shot AppConfig.isPremiumUser flag is
 * set. Finally openModuleScreen picks the target activity. The pending fields and the static
 * AppConfig flags are the state these steps share, and that state survives the permission-dialog
 * round trip. onCreate must wire the views, dialogs and API service before loadHomeData or the
 * notification routing runs.
 */
package com.beltalio.imagegenerator.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import app.adapter.ToolPagerAdapter;
import api.ApiClient;
import api.HomeApiService;
import base.DialogHost;
import ui.WindowHelper;
import handlers.ExitClickListener;
import app.listeners.DismissDialogClickListener;
import app.listeners.HomeTabsCallback;
import app.listeners.NavigationClickListener;
import app.listeners.UpdateFailureListener;
import network.NetworkUtils;
import permissions.ActivityChecker;
import app.remote.AdManager;
import app.remote.AppConfig;
import app.remote.LoadingDialog;
import app.remote.LocalizedStrings;
import app.remote.RemoteConfigLoader;
import analytics.AnalyticsHelper;

import com.applovin.impl.NotificationPermissionCallback;
import com.applovin.impl.UpdateInfoListener;
import com.applovin.impl.f00;
import com.faceswap.ai.art.avatar.generator.artgenerator.R;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.beltalio.imagegenerator.models.AIFaceswapModel;
import com.beltalio.imagegenerator.models.FacesHomeTabModel;
import com.beltalio.imagegenerator.models.FaceswapSharedViewModel;

import java.util.ArrayList;
import java.util.Objects;

public class HomeActivity extends DialogHost {

    public static final int DEFAULT_INDEX = 0;

    public FaceswapSharedViewModel sharedViewModel;
    public Dialog exitDialog;
    public ToolPagerAdapter pagerAdapter;
    public LoadingDialog loadingDialog;
    public HomeApiService apiService;
    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    public AnalyticsHelper analyticsTracker;
    /**
     * Module key and image URL of the last requestModule call. They outlive a permission prompt so
     * onRequestPermissionsResult can resume the same request. Both start empty, so a permission
     * result that arrives before any request passes empty strings on.
     */
    public String pendingModule  = "";
    public String pendingImageUrl = "";

    /**
     * Template the user last picked. openModuleScreen reads its face count and URL for
     * MULTI_FACE_SWAP, and a successful 201 result routes it again, so it must be set before
     * either path runs.
     */
    public AIFaceswapModel faceswapModel;
    /** The templates of the tab faceswapModel was picked in (the multi-face pager shows them). */
    public ArrayList<AIFaceswapModel> faceswapTemplates;

    public FacesHomeTabModel facesHomeTabModel;

    public FrameLayout adViewContainer;

    /**
     * Launchers are registered in field initializers because the Activity Result API requires
     * registration before the activity reaches STARTED; registering later, for example inside a
     * click handler, throws.
     */
    public final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(), new NotificationPermissionCallback(this));

    /**
     * The outcome of the in-app update flow goes to UpdateResultListener, which only logs it.
     */
    public final ActivityResultLauncher<IntentSenderRequest> updateLauncher = registerForActivityResult(
            new ActivityResultContracts.StartIntentSenderForResult(), new UpdateResultListener());

    public HomeActivity() {
        // The callback is created but never registered with a ConnectivityManager.
        new NetworkStateCallback();
    }

        /**
         * Entry point for opening any tool. The values are stored before the permission check so
         * that, when checkPermissions returns false, the later permission result can replay them.
         * When it returns true, the ad-then-open step runs at once.
         */
        public final void requestModule(String module, String imageUrl) {
        pendingModule     = module;
        pendingImageUrl   = imageUrl;
        if (ActivityChecker.checkPermissions(this)) {
            showInterstitialThenOpen(pendingModule, pendingImageUrl);
        }
    }

        /**
         * When offline, nothing opens and only a toast is shown. The pending values stay as they
         * were, so the same request can be made again.
         */
        public final void showInterstitialThenOpen(String module, String imageUrl) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            // isPremiumUser works here as a one-shot skip-ad pass. Notification deep links set it,
            // and it is cleared before opening, so only the next request skips the interstitial.
            if (AppConfig.isPremiumUser) {
                AppConfig.isPremiumUser = false;
                openModuleScreen(module, imageUrl);
            } else {
                // The screen opens only from onAdClosed, so navigation depends on AdManager
                // calling it; onAdShown does nothing.
                AdManager.showInterstitial(this,
                        new AdManager.CollageActionListener() {
                            @Override
                            public final void onAdShown() {}
                            @Override
                            public final void onAdClosed() {
                                openModuleScreen(module, imageUrl);
                            }
                        },
                    "home"
                );
            }
        } else {
            Toast.makeText(HomeActivity.this, LocalizedStrings.translate("no_internet_connection"), Toast.LENGTH_SHORT).show();
        }

    }

        /**
         * Chooses the destination for a module key and passes module and image_url to it. For the
         * eight single-image tools, the matching AppConfig flag decides between the tips screen
         * and the gallery: REMOVE_BG with removeBgFirst true opens TipsActivity, and with it false
         * opens GalleryActivity. The switch is case-sensitive. An unlisted or differently cased
         * key falls to default, and unless it matches TEXT_TO_IMAGE or MULTI_FACE_SWAP ignoring
         * case, it opens TipsActivity.
         */
        public final void openModuleScreen(String module, String imageUrl) {
        boolean showTips;

        switch (module) {
            case "FACE_SWAP":      showTips = AppConfig.faceswapFirst;        break;
            case "REMOVE_BG":      showTips = AppConfig.removeBgFirst;  break;
            case "REMOVE_OBJECTS": showTips = AppConfig.removeObjectsFirst;    break;
            case "RESTORE_PHOTOS": showTips = AppConfig.restoreFirst;      break;
            case "COLORIZE_PHOTOS":      showTips = AppConfig.colorizeFirst; break;
            case "TOONIFY_PHOTOS":      showTips = AppConfig.toonifyFirst; break;
            case "AI_FILTERS":      showTips = AppConfig.aiFiltersFirst; break;
            case "ENHANCE_PHOTOS":        showTips = AppConfig.enhanceFirst;   break;
            // TEXT_TO_IMAGE and MULTI_FACE_SWAP fall into default; showTips is irrelevant for them
            default:               showTips = true;                         break;
        }

        Intent intent;
        // These two checks ignore case, unlike the switch above, and take priority over showTips.
        if (module.equalsIgnoreCase("TEXT_TO_IMAGE")) {
            intent = new Intent(this, AiGenerateActivity.class);
        } else if (module.equalsIgnoreCase("MULTI_FACE_SWAP")) {
            // Requires faceswapModel and faceswapTemplates to be non-null. currentItem is -1 when
            // the model is not in the template list.
            intent = new Intent(this, FaceSwapViewActivity.class);
            intent.putExtra("face_count",    faceswapModel.getFaceCount());
            intent.putExtra("selected_url",  faceswapModel.getImageUrl());
            intent.putExtra("itemList",      faceswapTemplates);
            intent.putExtra("currentItem",   faceswapTemplates.indexOf(faceswapModel));
        } else if (showTips) {
            intent = new Intent(this, TipsActivity.class);
        } else {
            intent = new Intent(this, GalleryActivity.class);
        }
        // Added for every destination, including the multi-face and text-to-image screens.
        intent.putExtra("module",    module);
        intent.putExtra("image_url", imageUrl);
        startActivity(intent);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

    }

        /**
         * Runs both at startup and from the retry button. When online, it reloads remote config,
         * swaps the offline layout for the pager, shows the loading dialog and fetches the home
         * tabs asynchronously; HomeTabsCallback receives the response along with this activity.
         * When offline, it only toggles the two views, so no request is made until retry.
         */
        public final void loadHomeData() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            RemoteConfigLoader.loadRemoteConfig();
            findViewById(R.id.no_internet_layout).setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
            loadingDialog.show();
            apiService.getHomeTabs().enqueue(new HomeTabsCallback(this));
        } else {
            findViewById(R.id.no_internet_layout).setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
        }

    }

    // ─── Activity lifecycle ─────────────────────────────────────────────────


    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 101 is the request code of the PRO banner's SubscriptionActivity launch, and a
        // successful result hides the banner immediately.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                findViewById(R.id.proLayout).setVisibility(View.GONE);
            }
        } else if (requestCode == 201) {
            if (resultCode == RESULT_OK) {
                findViewById(R.id.proLayout).setVisibility(View.GONE);
                // Resumes the picked template after a successful 201 result. A face count of 3
                // routes to MULTI_FACE_SWAP and a count of 1 to FACE_SWAP, both through
                // requestModule, so the permission and ad steps still apply.
                if (faceswapModel != null) {
                    String url = faceswapModel.getImageUrl();
                    analyticsTracker.logFaceswapModel(faceswapModel);
                    requestModule(faceswapModel.getFaceCount() > 1 ? "MULTI_FACE_SWAP" : "FACE_SWAP", url);
                }
            }
        }
    }


    @Override
    public final void onBackPressed() {
        // Back never finishes the activity directly. It opens the exit dialog built in onCreate,
        // and that dialog's views decide what happens next.
        analyticsTracker.logEvent("HOME","BACK");
        exitDialog.show();
        // The native ad is placed into the dialog's nativeAdLarge container each time the dialog
        // is shown.
        ViewGroup adContainer = exitDialog.findViewById(R.id.nativeAdLarge);
        AdManager.showNativeAd(this, exitDialog, adContainer);

    }


    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Notification permission results are ignored here. Only the permissions needed for a tool
        // resume the pending request.
        if (permissions.length > 0 && permissions[0].equalsIgnoreCase(android.Manifest.permission.POST_NOTIFICATIONS)) {
            return;
        }

        // When granted, this replays the request stored by requestModule. Otherwise the settings
        // dialog appears only if ActivityChecker reports a denial, and the pending request is not
        // retried.
        if (ActivityChecker.hasPermissions(this)) {
            analyticsTracker.logEvent("HOME","PERMISSION_GRANTED");
            showInterstitialThenOpen(pendingModule, pendingImageUrl);
        } else {
            if (ActivityChecker.isPermissionDenied(this)) {
                analyticsTracker.logEvent("HOME","PERMISSION_DENIED");
                // Back or an outside touch can't cancel this dialog; only Settings or Cancel
                // closes it.
                new AlertDialog.Builder(this)
                    .setTitle("Permissions Required")
                    .setMessage("You have forcefully denied some of the required permissions " +
                        "for this action. Please open settings, go to permissions and allow them.")
                    .setPositiveButton("Settings", new DialogInterface.OnClickListener()
                    { @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Opens this app's details page in system settings, where the permissions
                        // can be granted by hand.
                        Intent intent = new Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", getPackageName(), null)
                        );
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }})
                    .setNegativeButton("Cancel", new NoOpDialogClickListener())
                    .setCancelable(false)
                    .create()
                    .show();
            }
        }

    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screenshot prevention is applied to the window before any content is set.
        AppConfig.preventScreenshots(getWindow());
        RemoteConfigLoader.loadRemoteConfig();

        // POST_NOTIFICATIONS is a runtime permission only from API 33. If it is already granted,
        // the app subscribes to its push topic. If it is not granted and no rationale is due, the
        // system prompt is launched. When a rationale is due, nothing is asked here.
        if (Build.VERSION.SDK_INT >= 33) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS)
                    == PackageManager.PERMISSION_GRANTED) {
                FirebaseMessaging.getInstance().subscribeToTopic("beltalio")
                        .addOnSuccessListener(new VoidSuccessListener());
            } else if (!shouldShowRequestPermissionRationale(android.Manifest.permission.POST_NOTIFICATIONS)) {
                permissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS);
            }
        }

        // Drawing edge to edge means the root view must handle system bar insets itself, which the
        // listener set on it does.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        setContentView(R.layout.activity_home);

        // Apply window insets to the root layout
        View rootView = findViewById(R.id.main);
        ViewCompat.setOnApplyWindowInsetsListener(rootView, new f00(7));
        // Scoped to this activity through ViewModelProvider(this), so the view model survives
        // configuration changes.
        sharedViewModel = new ViewModelProvider(this).get(FaceswapSharedViewModel.class);
        loadingDialog = new LoadingDialog(this);
        analyticsTracker  = new AnalyticsHelper(this);
        viewPager    = findViewById(R.id.viewpager);
        adViewContainer = findViewById(R.id.adViewContainer);
        AdManager.loadBanner(adViewContainer, this);
        tabLayout    = findViewById(R.id.tabs);
        pagerAdapter  = new ToolPagerAdapter(getSupportFragmentManager(), getLifecycle());

        // Must exist before loadHomeData is called below, because that method enqueues the tab
        // request on it.
        apiService = ApiClient.getClient().create(HomeApiService.class);

        // ── PRO Layout ────────────────────────────────────────────────────────
        findViewById(R.id.proLayout).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                analyticsTracker.logEvent("HOME","PRO");
                Intent intent = new Intent(HomeActivity.this, SubscriptionActivity.class);
                intent.putExtra("activity_result", true);
                // Started for result so that onActivityResult can hide the PRO banner on request
                // code 101.
                startActivityForResult(intent, 101);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        });

        // ── Settings ──────────────────────────────────────────────────────────
        findViewById(R.id.ivSettings).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                analyticsTracker.logEvent("HOME","SETTINGS");
                startActivity(new Intent(HomeActivity.this, SettingsActivity.class));
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        });

        // ── Exit Dialog ───────────────────────────────────────────────────────
        exitDialog = new Dialog(this, R.style.Theme_Dialog);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so back or an outside tap can't dismiss the exit dialog; only the
        // listeners on its own views act on it.
        exitDialog.setCancelable(false);

        WindowHelper.setBackgroundColor(0, exitDialog.getWindow());
        Window w = exitDialog.getWindow();
        // Centered with WRAP_CONTENT width and height, so the dialog sizes to its layout instead
        // of the theme's default window size.
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.height  = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width   = ViewGroup.LayoutParams.WRAP_CONTENT;
        w.setAttributes(lp);

        exitDialog.setContentView(R.layout.dialog_exit_app);

        ((TextView) exitDialog.findViewById(R.id.exit_app_text)).setText(LocalizedStrings.translate("confirm_exit"));
        ((TextView) exitDialog.findViewById(R.id.exit_app_text_desc)).setText(LocalizedStrings.translate("do_you_really_want_to_exit_the_app"));
        ((TextView) exitDialog.findViewById(R.id.textViewCancel)).setText(LocalizedStrings.translate("no"));
        ((TextView) exitDialog.findViewById(R.id.textViewExit)).setText(LocalizedStrings.translate("yes"));

        ImageView ivExit = exitDialog.findViewById(R.id.ivExit);
        TextView  txtExit = exitDialog.findViewById(R.id.textViewExit);
        TextView  txtCancel = exitDialog.findViewById(R.id.textViewCancel);

        ivExit.setOnClickListener(new DismissDialogClickListener(this, 0));
        txtCancel.setOnClickListener(new NavigationClickListener(this, 0));
        txtExit.setOnClickListener(new ExitClickListener(this, 2));

        // ── In-App Update ─────────────────────────────────────────────────────
        try {
            // Any exception thrown while creating the update manager or requesting update info is
            // logged and swallowed, so the home screen still loads. Asynchronous failures go to
            // UpdateFailureListener instead.
            AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(getApplicationContext());
            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new UpdateInfoListener(this, appUpdateManager)
                )
                .addOnFailureListener(new UpdateFailureListener());
        }
        catch(Exception e){
            Log.i("UpdateException", String.valueOf(e.getMessage()));
        }

        // ── No-Internet / Retry button ────────────────────────────────────────
        findViewById(R.id.nointernetbtn).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                loadHomeData();
            }
        });

        // ── Setup Home (data load + tab/pager wiring) ─────────────────────────
        loadHomeData();

        // ── Notification intent handling ──────────────────────────────────────
        Boolean notifClicked = getIntent() != null && getIntent().getBooleanExtra("notification_clicked", false);
        if (notifClicked) {
            NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
            // Removes the notification with id 1001 from the tray once its intent is being
            // handled.
            notificationManager.cancel(1001);

            // A notification intent must carry a module extra; requireNonNull throws when it is
            // missing, which aborts onCreate.
            String module   = getIntent().getStringExtra("module");
            Log.i("PushNotification", module);
            Objects.requireNonNull(module);
            // FACE_SWAP and AI_FILTERS set isPremiumUser so the request they start skips the
            // interstitial once. FACE_SWAP also stores code and tab_code in AppConfig.
            // FACE_SWAP_CATEGORY opens the category list directly without the ad step. AI_FILTERS
            // passes its style code in the image URL argument.
            switch (module) {
                case "FACE_SWAP":
                    AppConfig.isPremiumUser = true;
                    String imageUrl = getIntent().getStringExtra("image_url");
                    String code = getIntent().getStringExtra("code");
                    String tab_code = getIntent().getStringExtra("tab_code");
                    AppConfig.lastGeneratedUrl = code;
                    AppConfig.defaultFeedTab = tab_code;
                    requestModule("FACE_SWAP", imageUrl);
                    break;

                case "FACE_SWAP_CATEGORY":
                    AppConfig.isPremiumUser = true;
                    String tab_code_1 = getIntent().getStringExtra("tab_code");
                    AppConfig.lastGeneratedUrl = tab_code_1;
                    Intent nav_face_category = new Intent(HomeActivity.this, FaceswapListActivity.class);
                    AppConfig.defaultFeedTab = tab_code_1;
                    nav_face_category.putExtra("category_code", tab_code_1);
                    startActivity(nav_face_category);
                    overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                    break;

                case "AI_FILTERS":
                    AppConfig.isPremiumUser = true;
                    String styleCode = getIntent().getStringExtra("style");
                    // style must be a decimal integer string, because Integer.parseInt throws
                    // NumberFormatException otherwise. For example, "12" sets retryCount to 12,
                    // while "abc" aborts onCreate.
                    int style = Integer.parseInt(styleCode);
                    AppConfig.retryCount = style;
                    requestModule("AI_FILTERS", styleCode);
                    break;

                default:
                    // Any other module key opens with an empty image URL and without the one-shot
                    // ad skip.
                    requestModule(module, "");
            }
        }
    }
}

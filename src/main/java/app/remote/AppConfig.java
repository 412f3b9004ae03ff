/*
 * Holds process-wide mutable settings as static fields that other classes read and overwrite, with
 * compiled-in values that serve until RemoteConfigLoader's fetch completes and replaces many of
 * them. It also has small helpers: turning on FLAG_SECURE for a window, encoding a bitmap as PNG
 * then Base64, formatting today's date, and showing a non-cancelable reward dialog. The dialog
 * turns the OnSubscriptionListener's loading state on when it opens. Its close, premium and
 * watch-ad buttons each clear it again when they dismiss the dialog; the watch-ad button does this
 * through GenerateClickListener.
 */
package app.remote;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.faceswap.ai.art.avatar.generator.artgenerator.R;
import com.google.android.material.button.MaterialButton;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import analytics.AnalyticsHelper;
import callbacks.OnSubscriptionListener;
import network.NetworkUtils;

public final class AppConfig {
    public static String lastErrorMessage = "";

    public static int retryCount = 0;

    public static String lastImagePath = "";

    public static boolean faceswapFirst = true;
    public static boolean aiFiltersFirst = true;
    public static boolean toonifyFirst = true;
    public static boolean colorizeFirst = true;
    public static boolean restoreFirst = true;
    public static boolean enhanceFirst = true;
    public static boolean removeBgFirst = true;
    public static boolean removeObjectsFirst = true;
    public static boolean isPremiumUser = false;

    public static boolean enableWatermark = true;

    public static boolean enableAiFilters = true;

    public static boolean enableTextToImage = true;

    public static boolean enableInAppReview = true;
    /**
     * Stored through an int cast of the fetched long, so a remote value outside the int range
     * wraps rather than failing.
     */
    public static int downloadAdType = 1;
    public static String currentLanguage = "en";

    public static long initWaitTimeSec = 3L;

    public static String billingVideoUrl = "";

    public static String lastSearchQuery = "";

    public static String onboardingVideoUrl = "";

    public static String lastPromptText = "";

    public static boolean showBillingScreenOnStart = true;
    public static boolean billingShowVideo = true;

    public static boolean enableIapAfterResult = true;
    public static int minGenerationTime = 3;

    public static int enableGenerateInterstitial = 1;

    /**
     * Replaced by "in_app_button_text"; if neither the server nor the defaults XML has that key,
     * the fetch leaves an empty string here, not "Subscribe".
     */
    public static String inAppButtonText = "Subscribe";

    public static int iapDisplayInterval = 3;

    public static String negativePrompt = "nsfw, naked, nude";

    public static int pendingCount = 0;

    /**
     * Sent as the "api-key" header of each JsonPostRequest and read when the headers are built, so
     * the fetched "sd_api_key" applies even to requests created before the fetch ended but sent
     * after it.
     */
    public static String sdApiKey = "1234567890";

    public static String sdApiUrl = "https://google.com";

    /**
     * Each endpoint here is replaced by its own remote key (faceswap_api_url, remove_bg_api_url
     * and so on) once the fetch completes.
     */
    public static String faceswapApiUrl = "https://google.com";
    public static String removeBgApiUrl = "https://google.com";
    public static String removeObjectsApiUrl = "https://google.com";
    public static String textToImageApiUrl = "https://google.com";
    public static String enhanceApiUrl = "https://google.com";
    public static String restoreApiUrl = "https://google.com";

    public static String filtersApiUrl = "https://google.com";

    /** Base of the translations JSON, the tips and demo pictures and the tab icons. */
    public static String cdnBaseUrl = "https://cdn.example/";

    public static String privacyUrl = "https://sample-studio.example/privacy-policy/";
    public static String moreAppsUrl = "https://play.google.com/store/apps/developer?id=Sample+Studio";
    public static String sdFacesJson = "[]";
    public static String homeAiToolsJson = "[]";
    /**
     * A JSON object whose "offensive_words" array lists terms; the "banned_words" remote value
     * replaces the whole string rather than adding to it.
     */
    public static String bannedWordsJson = "{\"offensive_words\":[\"nude\",\"nudity\",\"porn\",\"pornography\",\"sex\",\"sexual\",\"xxx\",\"erotic\",\"naked\",\"bare\",\"strip\",\"stripper\",\"NSFW\",\"explicit\",\"tit\",\"boob\",\"breast\",\"genitals\",\"vagina\",\"penis\",\"ass\",\"butt\",\"booty\",\"horny\",\"orgy\",\"fetish\",\"kink\",\"lewd\"]}";
    /**
     * A JSON object with title, sub_title, image and module keys, replaced whole by
     * "home_main_banner_config".
     */
    public static String homeMainBannerConfig = "{\n" +  "  \"title\": \"RESTORE\",\n" +  "  \"sub_title\": \"Bring Life to Old Photos\",\n" + "  \"image\": \"https://cdn.sample-studio.example/fototweak/banner/restore_home.jpg\",\n" + "  \"module\": \"RESTORE_PHOTOS\"\n" +  "}";


    public static boolean enableMonthlySubscription = true;

    public static boolean enableYearlySubscription = true;

    /** Never set: the premium checks that read it read isPremium, the one premium state. */
    public static boolean isDebugMode = false;

    public static String defaultFeedTab = "trending";

    public static String lastGeneratedUrl = "";

    public static int selectedToolIndex = -1;

    public static int freeGenerationLimit = 0;

    public static int freeGenerationDays = 0;

    public static boolean freeGenerationsBySession = false;

    /**
     * The premium state: set by a purchase and by the start-up purchases query, which keeps it in
     * "is_purchased" (CreditManager.isPurchased). A subscriber skips credits, ads and the watermark.
     */
    public static boolean isPremium = false;

    /** Results made in this run; some prompts and ads come every so many results. */
    public static int generationCount = 0;

    /** Every how many results the processing interstitial is skipped. Never 0: it divides. */
    public static int dailyLimit = 3;

    public static String selectedFaceSwapCode = "";
    public static String faceSwapCode = "";
    public static String selectedFeature = "";
    public static String aiFilterUrl = "";
    public static String analyticsUrl = "";


    /**
     * Passing FLAG_SECURE as both value and mask turns on only that flag and leaves the window's
     * other flags as they were; it covers this one window only.
     */
    public static void preventScreenshots(Window window) {
        // Block screenshots and screen recording
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * PNG is lossless, so the quality argument 100 has no effect; Base64.DEFAULT wraps its output,
     * so the returned string contains newline characters.
     */
    public static String encodeBitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Day first, then month, then four-digit year, in the device's time zone; Locale.US keeps
     * Western digits on any device language, so the fifth of March comes out with "05/03/" ahead
     * of the year.
     */
    public static String getTodayDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);  // Explicitly use Locale
        return sdf.format(new Date());
    }

    public static void showRewardDialog(Activity activity, OnSubscriptionListener listener, Bitmap selectedBitmap, String selectedImageUrl) {

        // A premium listener gets no dialog, and its loading state is left untouched.
        if (listener.isPremium()) return;

        listener.setLoading(true);

        AnalyticsHelper analytics = new AnalyticsHelper(activity);

        Dialog sheetDialog = new Dialog(activity, R.style.Premium_Dialog);
        sheetDialog.setContentView(R.layout.one_time_premium_new);

        // Back presses and outside taps can't dismiss it, so only the buttons below end the
        // dialog, and they are the only code here that clears loading again.
        sheetDialog.setCancelable(false);

        // A given bitmap wins over the URL; the URL is loaded through Glide with the application
        // context, so the load is not tied to the activity's lifecycle.
        if (selectedBitmap != null) {
            ((ImageView) sheetDialog.findViewById(R.id.selectedImage)).setImageBitmap(selectedBitmap);

        } else {
            com.bumptech.glide.Glide.with(activity.getApplicationContext())
                    .load(selectedImageUrl)
                    .centerCrop()
                    .into((ImageView) sheetDialog.findViewById(R.id.selectedImage));
        }

        sheetDialog.findViewById(R.id.closeBottomSheet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                analytics.logEvent("AI_PROCESSING", "REWARD_DIALOG_BACK");
                sheetDialog.dismiss();
                listener.setLoading(false);
                listener.onClose();
            }
        });

        MaterialButton watchAdButton = sheetDialog.findViewById(R.id.rewardAdButton);
        // Labels are translated when the dialog is built, so they use whatever translations have
        // loaded by then, or the resource fallback.
        watchAdButton.setText(LocalizedStrings.translate("watch_ad"));
        ((TextView) sheetDialog.findViewById(R.id.freeTrailText)).setText(LocalizedStrings.translate("premium"));
        ((TextView) sheetDialog.findViewById(R.id.benifitsTV)).setText(LocalizedStrings.translate("ad_free_premium_content"));


        watchAdButton.setOnClickListener(new GenerateClickListener(activity, sheetDialog, analytics, listener));
        sheetDialog.findViewById(R.id.premiumButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offline, only a toast shows: the dialog stays open and loading stays on.
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    Toast.makeText(activity, LocalizedStrings.translate("no_internet_connection"), Toast.LENGTH_SHORT).show();
                    return;
                }

                analytics.logEvent("AI_PROCESSING", "REWARD_DIALOG_PREMIUM");
                sheetDialog.dismiss();
                listener.setLoading(false);
                listener.onPremiumClicked();
            }
        });

        sheetDialog.show();
    }

}

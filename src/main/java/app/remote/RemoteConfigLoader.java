package app.remote;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import androidx.annotation.NonNull;

import com.faceswap.ai.art.avatar.generator.artgenerator.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Sets up remote config in a fixed order: settings, then in-app defaults from XML, then a fetch,
 * and last copies each key into the static fields of AppConfig and RewardedAdManager.
 */
public final class RemoteConfigLoader {

    /**
     * Returns before any value arrives. Until the fetch chain completes, readers of AppConfig and
     * RewardedAdManager see the field initializers.
     */
    public static void loadRemoteConfig() {

        final fb.c_2 remoteConfig = x8.d_2.c().b(fb.k_2.class).c();

        fb.h.a_2 settingsBuilder = new fb.h.a_2();
        settingsBuilder.a = 0L;
        fb.a_2 setSettingsTask = new fb.a_2(remoteConfig, new fb.h(settingsBuilder));
        Executor executor = remoteConfig.c;
        // The settings update is queued on the config's own executor and is not awaited. The
        // defaults and the fetch below are started without waiting for it.
        Tasks.call(executor, setSettingsTask);

        // Read the in-app defaults from res/xml/remote_config_defaults
        Context context = remoteConfig.a;
        // Keys and values stay strings here. A key listed twice in the XML keeps its last value.
        HashMap<String, String> defaults = new HashMap<>();
        try {
            Resources resources = context.getResources();
            // With no resources the map stays empty, and the empty defaults object is still built
            // and applied below.
            if (resources == null) {
                Log.e("FirebaseRemoteConfig",
                        "Could not find the resources of the current context while trying to set defaults from an XML.");
            } else {
                XmlPullParser xml = resources.getXml(R.xml.remote_config_defaults);
                int eventType = xml.getEventType();
                String currentTag = null;
                String key = null;
                String value = null;
                // Entries are assembled from parser events. Text belongs to the most recently
                // opened tag, and only a closing entry tag commits the pair.
                for (; eventType != XmlPullParser.END_DOCUMENT; eventType = xml.next()) {
                    if (eventType == XmlPullParser.START_TAG) {
                        currentTag = xml.getName();
                    } else if (eventType == XmlPullParser.END_TAG) {
                        if (xml.getName().equals("entry")) {
                            // An entry missing its key or its value is logged and dropped, never
                            // stored with a null.
                            if (key != null && value != null) {
                                defaults.put(key, value);
                            } else {
                                Log.w("FirebaseRemoteConfig",
                                        "An entry in the defaults XML has an invalid key and/or value tag.");
                            }
                            // Reset after each entry so one entry's key cannot pair with the next
                            // entry's value.
                            key = null;
                            value = null;
                        }
                        // Clearing on every closing tag means text after a close, such as
                        // whitespace between elements, is never taken as a key or value.
                        currentTag = null;
                    } else if (eventType == XmlPullParser.TEXT && currentTag != null) {
                        switch (currentTag) {
                            case "key":
                                key = xml.getText();
                                break;
                            case "value":
                                value = xml.getText();
                                break;
                            // Text under any other tag is logged and skipped without ending the
                            // parse.
                            default:
                                Log.w("FirebaseRemoteConfig",
                                        "Encountered an unexpected tag while parsing the defaults XML.");
                                break;
                        }
                    }
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // On a parse error the entries stored before it are kept and the rest of the file is
            // lost.
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e);
        }

        gb.d_2 defaultsContainer = null;
        try {
            // Only the collected map carries data; the remaining arguments are passed as empty
            // containers.
            defaultsContainer = new gb.d_2(new JSONObject(defaults), gb.d_2.f, new JSONArray(), new JSONObject());
        } catch (JSONException e) {
            Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e);
            Tasks.forResult(null);
        }
        // If the container could not be built, no defaults are applied, but the fetch below still
        // runs.
        if (defaultsContainer != null) {
            remoteConfig.f.d(defaultsContainer).onSuccessTask(new com.applovin.impl.mediation.ads.c_2());
        }


        com.google.firebase.remoteconfig.internal.a_2 fetchHandler = remoteConfig.g;
        com.google.firebase.remoteconfig.internal.b_2 metadata = fetchHandler.h;
        // A stored minimum interval takes precedence; a_2.j is used only when none has been saved.
        long minimumFetchInterval = metadata.a.getLong("minimum_fetch_interval_in_seconds",
                com.google.firebase.remoteconfig.internal.a_2.j);
        gb.e_2 fetchContinuation = new gb.e_2(fetchHandler, minimumFetchInterval);

        // The fetch chain continues on fetchHandler.c, and its last step runs on the config
        // executor.
        Task task = fetchHandler.f.b().continueWithTask(fetchHandler.c, fetchContinuation)
                .onSuccessTask(new l2.o_2(7)).onSuccessTask(executor,
                        new v0.d_2(remoteConfig));

        // addOnCompleteListener fires on failure as well as on success. With no executor given, it
        // runs on the main thread. The outcome in task1 is never checked, so the reads below also
        // run after a failed fetch.
        task.addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public final void onComplete(@NonNull Task<Boolean> task1) {

                // Every read below overwrites its field. A key absent both remotely and in the
                // defaults XML still replaces the initializer with whatever the config returns for
                // it.
                AppConfig.inAppButtonText = remoteConfig.c("in_app_button_text");

                remoteConfig.c("apiKey");

                AppConfig.negativePrompt = remoteConfig.c("negative_prompt");
                AppConfig.sdApiKey = remoteConfig.c("sd_api_key");

                AppConfig.sdApiUrl = remoteConfig.c("sd_api_url");
                remoteConfig.c("ft_api_url");

                remoteConfig.c("sd_models_json");
                remoteConfig.c("sd_prompts_json");
                AppConfig.sdFacesJson = remoteConfig.c("sd_faces_json");
                AppConfig.homeAiToolsJson = remoteConfig.c("home_ai_tools");
                AppConfig.privacyUrl = remoteConfig.c("privacy_url");
                AppConfig.moreAppsUrl = remoteConfig.c("more_apps");
                AppConfig.initWaitTimeSec = (long) remoteConfig.b("init_wait_time_sec");
                AppConfig.enableWatermark = remoteConfig.a("enable_watermark");
                AppConfig.enableAiFilters = remoteConfig.a("enable_ai_filters");
                AppConfig.enableTextToImage = remoteConfig.a("enable_text_to_image");
                AppConfig.showBillingScreenOnStart = remoteConfig.a("show_billing_screen_on_start");

                AppConfig.enableIapAfterResult = remoteConfig.a("enable_iap_after_result");
                AppConfig.downloadAdType = (int) remoteConfig.b("download_ad_type");
                AppConfig.freeGenerationLimit = (int) remoteConfig.b("free_generation_limit");
                AppConfig.faceswapApiUrl = remoteConfig.c("faceswap_api_url");
                AppConfig.filtersApiUrl = remoteConfig.c("filters_api_url");
                AppConfig.enhanceApiUrl = remoteConfig.c("enhance_api_url");
                AppConfig.restoreApiUrl = remoteConfig.c("restore_api_url");
                AppConfig.removeBgApiUrl = remoteConfig.c("remove_bg_api_url");
                AppConfig.removeObjectsApiUrl = remoteConfig.c("remove_objects_api_url");
                AppConfig.textToImageApiUrl = remoteConfig.c("text_to_image_api_url");
                AppConfig.bannedWordsJson  = remoteConfig.c("banned_words");
                AppConfig.homeMainBannerConfig = remoteConfig.c("home_main_banner_config");


                RewardedAdManager.enableAds = remoteConfig.a("enable_ads");

                RewardedAdManager.enableBannerAds = remoteConfig.a("enable_banner_ads");

                RewardedAdManager.enableInterstitialAds = remoteConfig.a("enable_interstitial_ads");

                RewardedAdManager.enableAppOpenAds = remoteConfig.a("enable_app_open_ads");
                RewardedAdManager.enableNativeAds = remoteConfig.a("enable_native_ads");
                RewardedAdManager.splashInterstitialAds = remoteConfig.c("splash_interstitial_ads");
                RewardedAdManager.homeInterstitialAds = remoteConfig.c("home_interstitial_ads");
                RewardedAdManager.subscriptionInterstitialAds = remoteConfig.c("subscription_interstitial_ads");
                RewardedAdManager.galleryInterstitialAds = remoteConfig.c("gallery_interstitial_ads");
                RewardedAdManager.editSaveInterstitialAds = remoteConfig.c("edit_save_interstitial_ads");

                RewardedAdManager.finalResultInterstitialAds = remoteConfig.c("final_result_interstitial_ads");

                RewardedAdManager.enableHomeBanner = remoteConfig.a("enable_home_banner");

                RewardedAdManager.enableSplashBanner = remoteConfig.a("enable_splash_banner");
                RewardedAdManager.enableResultBanner = remoteConfig.a("enable_result_banner");

                RewardedAdManager.appFirstOpenInterstitial = (int) remoteConfig.b("app_first_open_interstitial");

                AppConfig.minGenerationTime = (int) remoteConfig.b("minimum_generation_time");

                RewardedAdManager.enableSettingsNative  = remoteConfig.a("enable_settings_native");

                RewardedAdManager.enableGalleryNative = remoteConfig.a("enable_gallery_native");

                RewardedAdManager.enableProcessingNative = remoteConfig.a("enable_processing_native");

                RewardedAdManager.enableShareNative = remoteConfig.a("enable_share_native");
                RewardedAdManager.discardPopupNativeAds = remoteConfig.a("discard_popup_native_ads");

                AppConfig.enableInAppReview = remoteConfig.a("enable_in_app_review");

                remoteConfig.a("force_premium");
                AppConfig.billingShowVideo = remoteConfig.a("billing_show_video");

                AppConfig.billingVideoUrl = remoteConfig.c("billing_video_url");
                AppConfig.onboardingVideoUrl = remoteConfig.c("onboarding_video_url");
                AppConfig.iapDisplayInterval = (int) remoteConfig.b("iap_display_interval");

                RewardedAdManager.enableLimitedSubscriptionInterstitial = remoteConfig.a("enable_limited_subscription_interstitial");
                remoteConfig.a("show_billing_screen_after_get_started");
                RewardedAdManager.enableSplashInterstitial = remoteConfig.a("enable_splash_interstitial");

                AppConfig.freeGenerationDays = (int) remoteConfig.b("free_generation_days");

                AppConfig.enableGenerateInterstitial = (int) remoteConfig.b("enable_generate_interstitial");

                RewardedAdManager.enableSubscriptionInterstitial = remoteConfig.a("enable_subscription_interstitial");
                AppConfig.freeGenerationsBySession = remoteConfig.a("free_generations_by_session");

                AppConfig.enableYearlySubscription = remoteConfig.a("enable_yearly_subscription");

                AppConfig.enableMonthlySubscription = remoteConfig.a("enable_monthly_subscription");
                RewardedAdManager.interstitialHomeId = remoteConfig.c("interstitial_home_id");
                RewardedAdManager.interstitialGalleryId = remoteConfig.c("interstitial_gallery_id");
                RewardedAdManager.interstitialSplashId = remoteConfig.c("interstitial_splash_id");
                RewardedAdManager.interstitialResultId = remoteConfig.c("interstitial_result_id");
                RewardedAdManager.interstitialSubscriptionId = remoteConfig.c("interstitial_subscription_id");

                RewardedAdManager.rewardedProcessingId = remoteConfig.c("rewarded_processing_id");
                RewardedAdManager.appOpenAdId = remoteConfig.c("app_open_ad_id");
                RewardedAdManager.bannerSplashId = remoteConfig.c("banner_splash_id");
                remoteConfig.c("banner_gallery_id");
                RewardedAdManager.bannerHomeId = remoteConfig.c("banner_home_id");
                RewardedAdManager.bannerResultId = remoteConfig.c("banner_result_id");
                RewardedAdManager.nativeGalleryId = remoteConfig.c("native_gallery_id");
                RewardedAdManager.nativeProcessingId = remoteConfig.c("native_processing_id");
                RewardedAdManager.nativeSettingsId = remoteConfig.c("native_settings_id");
                RewardedAdManager.nativeSettingsIdSecondary = remoteConfig.c("native_settings_id");
                RewardedAdManager.nativeShareId = remoteConfig.c("native_share_id");

            }
        });
    }
}

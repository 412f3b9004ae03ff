/*
 * Configures Firebase Remote Config with a zero minimum fetch interval, builds the in-app defaults
 * by parsing res/xml/remote_config_defaults itself, applies them, then fetches and activates. When
 * that task completes, successful or not, one listener copies every value into static fields of
 * AppConfig and RewardedAdManager. If no translations have loaded yet, it also starts the
 * translation download from the new CDN base. Until then those fields keep their compiled-in
 * values. Each assignment overwrites its field even when a key is in neither the server nor the
 * defaults, where Remote Config yields an empty string, 0 or false.
 */
package app.remote;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import androidx.annotation.NonNull;

import com.faceswap.ai.art.avatar.generator.artgenerator.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class RemoteConfigLoader {

    public static void loadRemoteConfig() {

        // getInstance needs the default FirebaseApp to be initialized first, as does the context
        // lookup below.
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
        // Zero means a cached fetch result is never fresh enough to skip the request to the
        // server.
        settingsBuilder.setMinimumFetchIntervalInSeconds(0L);
        // The settings update is not awaited. The defaults and the fetch below are started without
        // waiting for it.
        remoteConfig.setConfigSettingsAsync(settingsBuilder.build());

        // Read the in-app defaults from res/xml/remote_config_defaults
        Context context = FirebaseApp.getInstance().getApplicationContext();
        // Values are kept as text; Remote Config converts them when getLong or getBoolean reads
        // them later.
        HashMap<String, String> defaults = new HashMap<>();
        try {
            Resources resources = context.getResources();
            // Without resources no defaults are read, and the empty map below is still applied.
            if (resources == null) {
                Log.e("FirebaseRemoteConfig",
                        "Could not find the resources of the current context while trying to set defaults from an XML.");
            } else {
                // getXml returns a parser at the start of the compiled XML; the first event,
                // START_DOCUMENT, matches no branch.
                XmlPullParser xml = resources.getXml(R.xml.remote_config_defaults);
                int eventType = xml.getEventType();
                String currentTag = null;
                String key = null;
                String value = null;
                // Expected shape: entry elements, each holding a key and a value element. For
                // <entry><key>a</key><value>b</value></entry> the text events set key to "a" and
                // value to "b", and the closing entry tag stores the pair.
                for (; eventType != XmlPullParser.END_DOCUMENT; eventType = xml.next()) {
                    if (eventType == XmlPullParser.START_TAG) {
                        // Only the innermost open tag is tracked, and any end tag clears it, so
                        // only text directly inside key or value is taken.
                        currentTag = xml.getName();
                    } else if (eventType == XmlPullParser.END_TAG) {
                        if (xml.getName().equals("entry")) {
                            // An entry missing either part is dropped with a warning. An empty
                            // value element produces no text event, so it is dropped too instead
                            // of storing an empty string. A repeated key keeps the later value.
                            if (key != null && value != null) {
                                defaults.put(key, value);
                            } else {
                                Log.w("FirebaseRemoteConfig",
                                        "An entry in the defaults XML has an invalid key and/or value tag.");
                            }
                            // Cleared per entry so a key from one entry can't pair with the value
                            // of the next.
                            key = null;
                            value = null;
                        }
                        currentTag = null;
                    } else if (eventType == XmlPullParser.TEXT && currentTag != null) {
                        // Text inside any other open tag, such as stray text directly in an entry,
                        // logs a warning and is ignored.
                        switch (currentTag) {
                            case "key":
                                key = xml.getText();
                                break;
                            case "value":
                                value = xml.getText();
                                break;
                            default:
                                Log.w("FirebaseRemoteConfig",
                                        "Encountered an unexpected tag while parsing the defaults XML.");
                                break;
                        }
                    }
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // Pairs read before a parse error stay in the map and are still applied.
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e);
        }

        // Only the collected map carries data. An empty map is applied too, and the fetch below
        // still runs.
        remoteConfig.setDefaultsAsync(new HashMap<String, Object>(defaults));

        // Fetches from the server and, if that succeeds, activates the fetched values so the
        // getters below return them.
        Task<Boolean> task = remoteConfig.fetchAndActivate();

        task.addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public final void onComplete(@NonNull Task<Boolean> task1) {

                // The task result is not checked: after a failed fetch the getters return the
                // values activated earlier, or the defaults.
                AppConfig.inAppButtonText = remoteConfig.getString("in_app_button_text");

                remoteConfig.getString("apiKey");

                AppConfig.negativePrompt = remoteConfig.getString("negative_prompt");
                AppConfig.sdApiKey = remoteConfig.getString("sd_api_key");

                AppConfig.sdApiUrl = remoteConfig.getString("sd_api_url");
                remoteConfig.getString("ft_api_url");

                remoteConfig.getString("sd_models_json");
                remoteConfig.getString("sd_prompts_json");
                AppConfig.sdFacesJson = remoteConfig.getString("sd_faces_json");
                AppConfig.homeAiToolsJson = remoteConfig.getString("home_ai_tools");
                AppConfig.privacyUrl = remoteConfig.getString("privacy_url");
                AppConfig.moreAppsUrl = remoteConfig.getString("more_apps");
                AppConfig.initWaitTimeSec = (long) remoteConfig.getLong("init_wait_time_sec");
                AppConfig.enableWatermark = remoteConfig.getBoolean("enable_watermark");
                AppConfig.enableAiFilters = remoteConfig.getBoolean("enable_ai_filters");
                AppConfig.enableTextToImage = remoteConfig.getBoolean("enable_text_to_image");
                AppConfig.showBillingScreenOnStart = remoteConfig.getBoolean("show_billing_screen_on_start");

                AppConfig.enableIapAfterResult = remoteConfig.getBoolean("enable_iap_after_result");
                // Long values are narrowed with int casts here and below, so a value outside the
                // int range wraps.
                AppConfig.downloadAdType = (int) remoteConfig.getLong("download_ad_type");
                AppConfig.freeGenerationLimit = (int) remoteConfig.getLong("free_generation_limit");
                AppConfig.faceswapApiUrl = remoteConfig.getString("faceswap_api_url");
                AppConfig.filtersApiUrl = remoteConfig.getString("filters_api_url");
                AppConfig.enhanceApiUrl = remoteConfig.getString("enhance_api_url");
                AppConfig.restoreApiUrl = remoteConfig.getString("restore_api_url");
                AppConfig.removeBgApiUrl = remoteConfig.getString("remove_bg_api_url");
                AppConfig.removeObjectsApiUrl = remoteConfig.getString("remove_objects_api_url");
                AppConfig.textToImageApiUrl = remoteConfig.getString("text_to_image_api_url");
                // An absent key leaves an empty base, making the translation URL relative; new URL
                // then throws MalformedURLException, an IOException the loader catches and logs.
                AppConfig.cdnBaseUrl = remoteConfig.getString("cdn_base_url");
                // The translations come from that base, so they load once it is known (once a run, as
                // the app's start loaded them; again only while none have loaded).
                if (LocalizedStrings.translations == null) {
                    // The path is appended directly, so the base needs a trailing slash: a base
                    // ending in "/files" would give "/filesjson/translations.json".
                    new LocalizedStrings.TranslationLoader(context).execute(AppConfig.cdnBaseUrl + "json/translations.json");
                }
                // The banned words and banner JSON are stored as raw strings; nothing here checks
                // that they parse.
                AppConfig.bannedWordsJson  = remoteConfig.getString("banned_words");
                AppConfig.homeMainBannerConfig = remoteConfig.getString("home_main_banner_config");


                // Most values from here on are ad settings for RewardedAdManager: on/off switches,
                // per-placement interstitial strings and, further down, ad unit IDs.
                RewardedAdManager.enableAds = remoteConfig.getBoolean("enable_ads");

                RewardedAdManager.enableBannerAds = remoteConfig.getBoolean("enable_banner_ads");

                RewardedAdManager.enableInterstitialAds = remoteConfig.getBoolean("enable_interstitial_ads");

                RewardedAdManager.enableAppOpenAds = remoteConfig.getBoolean("enable_app_open_ads");
                RewardedAdManager.enableNativeAds = remoteConfig.getBoolean("enable_native_ads");
                RewardedAdManager.splashInterstitialAds = remoteConfig.getString("splash_interstitial_ads");
                RewardedAdManager.homeInterstitialAds = remoteConfig.getString("home_interstitial_ads");
                RewardedAdManager.subscriptionInterstitialAds = remoteConfig.getString("subscription_interstitial_ads");
                RewardedAdManager.galleryInterstitialAds = remoteConfig.getString("gallery_interstitial_ads");
                RewardedAdManager.editSaveInterstitialAds = remoteConfig.getString("edit_save_interstitial_ads");

                RewardedAdManager.finalResultInterstitialAds = remoteConfig.getString("final_result_interstitial_ads");

                RewardedAdManager.enableHomeBanner = remoteConfig.getBoolean("enable_home_banner");

                RewardedAdManager.enableSplashBanner = remoteConfig.getBoolean("enable_splash_banner");
                RewardedAdManager.enableResultBanner = remoteConfig.getBoolean("enable_result_banner");

                RewardedAdManager.appFirstOpenInterstitial = (int) remoteConfig.getLong("app_first_open_interstitial");

                AppConfig.minGenerationTime = (int) remoteConfig.getLong("minimum_generation_time");

                RewardedAdManager.enableSettingsNative  = remoteConfig.getBoolean("enable_settings_native");

                RewardedAdManager.enableGalleryNative = remoteConfig.getBoolean("enable_gallery_native");

                RewardedAdManager.enableProcessingNative = remoteConfig.getBoolean("enable_processing_native");

                RewardedAdManager.enableShareNative = remoteConfig.getBoolean("enable_share_native");
                RewardedAdManager.discardPopupNativeAds = remoteConfig.getBoolean("discard_popup_native_ads");

                AppConfig.enableInAppReview = remoteConfig.getBoolean("enable_in_app_review");

                remoteConfig.getBoolean("force_premium");
                AppConfig.billingShowVideo = remoteConfig.getBoolean("billing_show_video");

                AppConfig.billingVideoUrl = remoteConfig.getString("billing_video_url");
                AppConfig.onboardingVideoUrl = remoteConfig.getString("onboarding_video_url");
                AppConfig.iapDisplayInterval = (int) remoteConfig.getLong("iap_display_interval");

                RewardedAdManager.enableLimitedSubscriptionInterstitial = remoteConfig.getBoolean("enable_limited_subscription_interstitial");
                remoteConfig.getBoolean("show_billing_screen_after_get_started");
                RewardedAdManager.enableSplashInterstitial = remoteConfig.getBoolean("enable_splash_interstitial");

                AppConfig.freeGenerationDays = (int) remoteConfig.getLong("free_generation_days");

                // An int flag rather than a boolean, so the remote value has to be a number; text
                // that doesn't parse as one reads as 0.
                AppConfig.enableGenerateInterstitial = (int) remoteConfig.getLong("enable_generate_interstitial");

                RewardedAdManager.enableSubscriptionInterstitial = remoteConfig.getBoolean("enable_subscription_interstitial");
                AppConfig.freeGenerationsBySession = remoteConfig.getBoolean("free_generations_by_session");

                // The subscription plan switches start true in AppConfig but, like every boolean
                // here, become false when the key is absent everywhere.
                AppConfig.enableYearlySubscription = remoteConfig.getBoolean("enable_yearly_subscription");

                AppConfig.enableMonthlySubscription = remoteConfig.getBoolean("enable_monthly_subscription");
                // Ad unit IDs; an absent key stores an empty string over any earlier value.
                RewardedAdManager.interstitialHomeId = remoteConfig.getString("interstitial_home_id");
                RewardedAdManager.interstitialGalleryId = remoteConfig.getString("interstitial_gallery_id");
                RewardedAdManager.interstitialSplashId = remoteConfig.getString("interstitial_splash_id");
                RewardedAdManager.interstitialResultId = remoteConfig.getString("interstitial_result_id");
                RewardedAdManager.interstitialSubscriptionId = remoteConfig.getString("interstitial_subscription_id");

                RewardedAdManager.rewardedProcessingId = remoteConfig.getString("rewarded_processing_id");
                RewardedAdManager.appOpenAdId = remoteConfig.getString("app_open_ad_id");
                RewardedAdManager.bannerSplashId = remoteConfig.getString("banner_splash_id");
                remoteConfig.getString("banner_gallery_id");
                RewardedAdManager.bannerHomeId = remoteConfig.getString("banner_home_id");
                RewardedAdManager.bannerResultId = remoteConfig.getString("banner_result_id");
                RewardedAdManager.nativeGalleryId = remoteConfig.getString("native_gallery_id");
                RewardedAdManager.nativeProcessingId = remoteConfig.getString("native_processing_id");
                RewardedAdManager.nativeSettingsId = remoteConfig.getString("native_settings_id");
                RewardedAdManager.nativeSettingsIdSecondary = remoteConfig.getString("native_settings_id");
                RewardedAdManager.nativeShareId = remoteConfig.getString("native_share_id");

            }
        });
    }
}

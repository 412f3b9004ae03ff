/*
 * Static entry points for the app's banners, native ads in screens and dialogs, splash and
 * placement interstitials, and rewarded ads through RewardedAdManager. Every format first passes
 * canShow, which needs the global ads switch, adsReady and the format's own switch. Interstitial
 * outcomes are fanned out to the listener's many callback names by show, notShown and closed.
 * Several public methods are alternate names that forward to one implementation.
 */
package app.remote;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.faceswap.ai.art.avatar.generator.artgenerator.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewarded.RewardedAd;

/**
 * The app's ads. The switches and unit ids are the remote-config fields of RewardedAdManager. When
 * no ad shows (switched off, not ready, no fill) the caller's flow goes on at once: the closing
 * callbacks run and banner and native containers are hidden with their placeholder.
 */
public final class AdManager {

    /**
     * What an ad flow tells its caller. Each caller overrides the pair it needs; the rest do nothing.
     * When the ad goes on screen: onAdShown, onAdStart, onShown, onStart, onSuccess. When no ad
     * shows: onSkip, onFailure, onAdFailed, onCancelled. When a shown ad is closed: onDismissed.
     * Last, in every case: onAdClosed, onClosed, onAdDismissed, onAdComplete, onComplete,
     * onCompleted, onConfirmed, openCollage. A rewarded ad calls onComplete only with the reward,
     * onCancel without it, then onAdClosed.
     */
    public interface CollageActionListener {
        /**
         * Each method has an empty default, so a caller overrides only the names it listens for
         * and ignores the rest.
         */
        default void onAdShown() {
        }

        default void onAdStart() {
        }

        default void onShown() {
        }

        default void onStart() {
        }

        default void onSuccess() {
        }

        default void onSkip() {
        }

        default void onFailure() {
        }

        default void onAdFailed() {
        }

        default void onCancel() {
        }

        default void onCancelled() {
        }

        default void onDismissed() {
        }

        default void onAdClosed() {
        }

        default void onClosed() {
        }

        default void onAdDismissed() {
        }

        default void onAdComplete() {
        }

        default void onComplete() {
        }

        default void onCompleted() {
        }

        default void onConfirmed() {
        }

        default void openCollage() {
        }
    }

    /**
     * AdCallback and InterstitialListener add nothing, and every method here that takes a
     * CollageActionListener accepts either.
     */
    public interface AdCallback extends CollageActionListener {
    }

    public interface InterstitialListener extends CollageActionListener {
    }

    /** The rewarded ad on screen, dropped when it fails to show. */
    public static RewardedAd rewardedAd;
    /** The splash interstitial that preloadAd got ready; adReady tells it is there. */
    public static InterstitialAd splashAd;
    /**
     * Set together with splashAd when a splash interstitial loads and cleared together with it in
     * showAd; a failed load leaves both as they were.
     */
    public static boolean adReady;
    /** 1 shows the splash ad on the first run even when none was preloaded. */
    public static int splashAdMode;
    /** 2 shows an interstitial at the end of onboarding. */
    public static int code;

    private AdManager() {
    }

    /** Starts the ads SDK; RewardedAdManager.adsReady is set once it has finished. */
    public static void initialize(Context context) {
        // adsReady is set only here in this class, so canShow depends on the SDK having reported
        // back through this callback.
        MobileAds.initialize(context, status -> RewardedAdManager.adsReady = true);
    }

    /** On the splash screen: the splash banner into container, and the splash interstitial. */
    public static void preloadAd(ViewGroup container, Activity activity) {
        // The banner is tried first and on its own, so it can show even when the splash
        // interstitial is switched off.
        loadBanner(container, activity, RewardedAdManager.enableSplashBanner, RewardedAdManager.bannerSplashId);
        if (!canShow(RewardedAdManager.enableSplashInterstitial)) {
            return;
        }
        // Only success is handled: if the load fails, splashAd stays null and showAd later falls
        // back to loading an interstitial on the spot.
        InterstitialAd.load(activity, RewardedAdManager.interstitialSplashId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                splashAd = ad;
                adReady = true;
            }
        });
    }

    /** Shows the preloaded splash ad, or loads one for placement when none is ready. */
    public static void showAd(Activity activity, CollageActionListener listener, String placement) {
        // The ad is taken and both fields cleared before showing, so a preloaded interstitial is
        // shown at most once; placement matters only on the fallback path.
        InterstitialAd ad = splashAd;
        splashAd = null;
        adReady = false;
        if (ad != null) {
            show(activity, ad, listener);
        } else {
            showInterstitial(activity, listener, placement);
        }
    }

    /**
     * Loads and shows the interstitial of placement ("splash", "home", "gallery", else the result
     * unit), then calls listener back.
     */
    public static void showInterstitial(Activity activity, CollageActionListener listener, String placement) {
        // A null placement is handled because equals is called on the literal; anything other than
        // "splash" is governed by the general interstitial switch.
        boolean splash = "splash".equals(placement);
        if (!canShow(splash ? RewardedAdManager.enableSplashInterstitial : RewardedAdManager.enableInterstitialAds)) {
            notShown(listener);
            return;
        }
        // For example "gallery" picks interstitialGalleryId, while "result" or null both pick
        // interstitialResultId.
        String unitId = splash ? RewardedAdManager.interstitialSplashId
                : "home".equals(placement) ? RewardedAdManager.interstitialHomeId
                : "gallery".equals(placement) ? RewardedAdManager.interstitialGalleryId
                : RewardedAdManager.interstitialResultId;
        // The listener hears nothing until the load ends; on success, show attaches the
        // full-screen callbacks before displaying the ad.
        InterstitialAd.load(activity, unitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                show(activity, ad, listener);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                notShown(listener);
            }
        });
    }

    public static void showInterstitialAd(Activity activity, CollageActionListener listener, String placement) {
        showInterstitial(activity, listener, placement);
    }

    /**
     * The reward dialog's ad: onComplete only when the reward is granted, onCancel otherwise, then
     * onAdClosed.
     */
    public static void showRewardedAd(Activity activity, CollageActionListener listener) {
        // Adapts RewardedAdManager's two outcomes to this listener without using closed, so only
        // onComplete or onCancel runs, followed by onAdClosed.
        RewardedAdManager.showRewardedAd(activity, new RewardedAdManager.CollageActionListener() {
            @Override
            public void onRewardGranted() {
                listener.onComplete();
                listener.onAdClosed();
            }

            @Override
            public void onRewardDismissed() {
                listener.onCancel();
                listener.onAdClosed();
            }
        });
    }

    /** The ad before a download: a rewarded ad, after which the download goes on either way. */
    public static void showDownloadAd(Activity activity, CollageActionListener listener) {
        // Only the global ads switch and adsReady gate this, because canShow is given true for the
        // format switch.
        if (!canShow(true)) {
            notShown(listener);
            return;
        }
        RewardedAdManager.showRewardedAd(activity, new RewardedAdManager.CollageActionListener() {
            @Override
            public void onRewardGranted() {
                // Both outcomes run closed, so the download continues whether or not the reward
                // was earned, and onCancel is never called here.
                closed(listener);
            }

            @Override
            public void onRewardDismissed() {
                closed(listener);
            }
        });
    }

    /** The home banner into container. */
    public static void loadBanner(ViewGroup container, Activity activity) {
        loadBanner(container, activity, RewardedAdManager.enableHomeBanner, RewardedAdManager.bannerHomeId);
    }

    /** A native ad of the screen in layoutId's look into container. */
    public static void loadNativeAd(int layoutId, Activity activity, ViewGroup container) {
        // A null unit id means this screen's native ad is off; the container and its shimmer
        // placeholder are then hidden rather than left empty.
        String unitId = nativeUnitId(activity);
        if (unitId == null) {
            hide(container, activity.findViewById(R.id.shimmer_view_container));
            return;
        }
        // NativeAdLoadListener gets the loaded ad together with layoutId and the container, and
        // BannerAdListener gets the load events for the same container.
        new AdLoader.Builder(activity, unitId)
                .forNativeAd(new NativeAdLoadListener(layoutId, activity, container))
                .withAdListener(new BannerAdListener(activity, container))
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    public static void showNativeAd(int layoutId, Activity activity, ViewGroup container) {
        loadNativeAd(layoutId, activity, container);
    }

    public static void loadNative(int layoutId, Activity activity, ViewGroup container) {
        loadNativeAd(layoutId, activity, container);
    }

    /** A native ad into container of a dialog, unless popup native ads are discarded. */
    public static void loadDialogNativeAd(Activity activity, Dialog dialog, ViewGroup container) {
        // discardPopupNativeAds overrides every per-screen switch for dialogs; the placeholder is
        // looked up in the dialog, since that is where its layout lives.
        String unitId = RewardedAdManager.discardPopupNativeAds ? null : nativeUnitId(activity);
        if (unitId == null) {
            hide(container, dialog.findViewById(R.id.shimmer_view_container));
            return;
        }
        new AdLoader.Builder(activity, unitId)
                .forNativeAd(new DialogAdLoadListener(activity, dialog, container))
                .withAdListener(new DialogAdListener(dialog, container))
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    public static void showNativeAd(Activity activity, Dialog dialog, ViewGroup container) {
        loadDialogNativeAd(activity, dialog, container);
    }

    public static void showDialogNativeAd(Activity activity, Dialog dialog, ViewGroup container) {
        loadDialogNativeAd(activity, dialog, container);
    }

    public static void showInDialog(Activity activity, Dialog dialog, ViewGroup container) {
        loadDialogNativeAd(activity, dialog, container);
    }

    /** Puts the ad's texts and media into the views of an ad_unified_* layout. */
    public static void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        // The layout must contain all four ids, or the setText or setMediaContent calls below
        // throw NullPointerException.
        TextView headline = adView.findViewById(R.id.ad_headline);
        TextView body = adView.findViewById(R.id.ad_body);
        TextView callToAction = adView.findViewById(R.id.ad_call_to_action);
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        headline.setText(nativeAd.getHeadline());
        body.setText(nativeAd.getBody());
        callToAction.setText(nativeAd.getCallToAction());
        MediaContent mediaContent = nativeAd.getMediaContent();
        mediaView.setMediaContent(mediaContent);
        // Video lifecycle callbacks are attached only when the media has video, and a null
        // mediaContent is skipped.
        if (mediaContent != null && mediaContent.hasVideoContent()) {
            mediaContent.getVideoController().setVideoLifecycleCallbacks(new VideoEndCallback());
        }
        // Each asset view is registered with the NativeAdView first, and setNativeAd comes last so
        // the SDK binds the ad to the full set of views.
        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setCallToActionView(callToAction);
        adView.setMediaView(mediaView);
        adView.setNativeAd(nativeAd);
    }

    private static boolean canShow(boolean enabled) {
        // All three must hold; for example, with enableAds on and the SDK ready but the format
        // switch off, the result is false.
        return RewardedAdManager.enableAds && RewardedAdManager.adsReady && enabled;
    }

    private static void loadBanner(ViewGroup container, Activity activity, boolean enabled, String unitId) {
        // A banner needs both the general banner switch and its placement switch, checked together
        // through canShow.
        if (!canShow(RewardedAdManager.enableBannerAds && enabled)) {
            hide(container, activity.findViewById(R.id.shimmer_view_container));
            return;
        }
        AdView adView = new AdView(activity);
        adView.setAdUnitId(unitId);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdListener(new BannerAdListener(activity, container));
        // Clearing the container first means a repeated call replaces the banner rather than
        // adding a second one.
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /** The native unit of the screen, or null where its native ad is switched off. */
    private static String nativeUnitId(Activity activity) {
        // The screen is told apart by its class's simple name, so renaming an activity changes
        // which unit it gets.
        String screen = activity.getClass().getSimpleName();
        boolean enabled;
        String unitId;
        // Checks run in order: SettingsActivity takes the settings unit, GalleryActivity the
        // gallery unit, ImageResultActivity (it contains "Result") the share unit, and any other,
        // such as HomeActivity, the processing unit.
        if (screen.startsWith("Settings")) {
            enabled = RewardedAdManager.enableSettingsNative;
            unitId = RewardedAdManager.nativeSettingsId;
        } else if (screen.startsWith("Gallery")) {
            enabled = RewardedAdManager.enableGalleryNative;
            unitId = RewardedAdManager.nativeGalleryId;
        } else if (screen.startsWith("Final") || screen.contains("Result")) {
            enabled = RewardedAdManager.enableShareNative;
            unitId = RewardedAdManager.nativeShareId;
        } else {
            enabled = RewardedAdManager.enableProcessingNative;
            unitId = RewardedAdManager.nativeProcessingId;
        }
        // The per-screen switch is combined with the general native switch and then passed through
        // canShow like every other format.
        return canShow(RewardedAdManager.enableNativeAds && enabled) ? unitId : null;
    }

    private static void hide(ViewGroup container, View placeholder) {
        container.setVisibility(View.GONE);
        // findViewById returns null when the layout has no shimmer placeholder; in that case only
        // the container is hidden.
        if (placeholder != null) {
            placeholder.setVisibility(View.GONE);
        }
    }

    private static void show(Activity activity, InterstitialAd ad, CollageActionListener listener) {
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                // isAdShowing is raised while the interstitial is on screen and lowered on both
                // dismissal and failure to show, so it does not stay set after either outcome.
                AppOpenAdManager.isAdShowing = true;
                listener.onAdShown();
                listener.onAdStart();
                listener.onShown();
                listener.onStart();
                listener.onSuccess();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                AppOpenAdManager.isAdShowing = false;
                listener.onDismissed();
                closed(listener);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                AppOpenAdManager.isAdShowing = false;
                // An ad that loaded but could not be displayed is treated like no ad, so the skip
                // callbacks run and then the closing ones.
                notShown(listener);
            }
        });
        // The content callback is attached before show so that no event from the showing ad is
        // missed.
        ad.show(activity);
    }

    private static void notShown(CollageActionListener listener) {
        // The failure names run first and then closed, so a listener that overrides only a closing
        // name still continues its flow.
        listener.onSkip();
        listener.onFailure();
        listener.onAdFailed();
        listener.onCancelled();
        closed(listener);
    }

    private static void closed(CollageActionListener listener) {
        // Every closing name is called, onComplete and openCollage included, so a caller that
        // overrides more than one of them will act more than once.
        listener.onAdClosed();
        listener.onClosed();
        listener.onAdDismissed();
        listener.onAdComplete();
        listener.onComplete();
        listener.onCompleted();
        listener.onConfirmed();
        listener.openCollage();
    }
}

/*
 * Holds the ad switches and ad unit ids as mutable static fields, and loads and shows a rewarded
 * ad on demand. showRewardedAd wraps the caller's listener in a RewardAdHolder and starts a load
 * with rewardedProcessingId. When the load succeeds, the ad is stored, gets a full-screen callback
 * built on that holder, and is shown with a reward listener built on the same holder. So the grant
 * or the dismissal reaches the caller through those two classes. When the load fails, the
 * dismissal is reported at once.
 */
package app.remote;

import android.app.Activity;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * The ad settings that RemoteConfigLoader copies from remote config, and the rewarded ad of the
 * reward dialog.
 */
public final class RewardedAdManager {

    /** What the reward dialog hears back: the reward was granted, or the ad ended without it. */
    public interface CollageActionListener {
        void onRewardGranted();

        void onRewardDismissed();
    }

    /**
     * These switches are plain statics that start false; whatever code reads them sees false until
     * something assigns them.
     */
    public static boolean enableAds;
    public static boolean enableBannerAds;
    public static boolean enableInterstitialAds;
    public static boolean enableAppOpenAds;
    public static boolean enableNativeAds;
    public static boolean enableHomeBanner;
    public static boolean enableSplashBanner;
    public static boolean enableResultBanner;
    public static boolean enableSettingsNative;
    public static boolean enableGalleryNative;
    public static boolean enableProcessingNative;
    public static boolean enableShareNative;
    public static boolean discardPopupNativeAds;
    public static boolean enableLimitedSubscriptionInterstitial;
    public static boolean enableSplashInterstitial;
    public static boolean enableSubscriptionInterstitial;
    /** Set once the ads SDK has finished initialising. */
    public static boolean adsReady;

    /**
     * The ids start as empty strings, so a load made before they are filled uses an empty unit id.
     */
    public static String splashInterstitialAds = "";
    public static String homeInterstitialAds = "";
    public static String subscriptionInterstitialAds = "";
    public static String galleryInterstitialAds = "";
    public static String editSaveInterstitialAds = "";
    public static String finalResultInterstitialAds = "";
    /**
     * Starts at 0 like any int field until it is assigned.
     */
    public static int appFirstOpenInterstitial;

    public static String interstitialHomeId = "";
    public static String interstitialGalleryId = "";
    public static String interstitialSplashId = "";
    public static String interstitialResultId = "";
    public static String interstitialSubscriptionId = "";
    public static String rewardedProcessingId = "";
    public static String appOpenAdId = "";
    public static String bannerSplashId = "";
    public static String bannerHomeId = "";
    public static String bannerResultId = "";
    public static String nativeGalleryId = "";
    public static String nativeProcessingId = "";
    public static String nativeSettingsId = "";
    public static String nativeSettingsIdSecondary = "";
    public static String nativeShareId = "";

    private RewardedAdManager() {
    }

    /**
     * Loads and shows a rewarded ad. A load failure counts as a dismissal without reward.
     */
    public static void showRewardedAd(Activity activity, CollageActionListener listener) {
        // The anonymous callback only forwards to the caller's listener, mapping an earned reward
        // to onRewardGranted and a failure to onRewardDismissed.
        RewardAdHolder holder = new RewardAdHolder(activity, new RewardAdHolder.Callback() {
            @Override
            public void onRewardEarned() {
                listener.onRewardGranted();
            }

            @Override
            public void onRewardFailed() {
                listener.onRewardDismissed();
            }
        });
        // The load is asynchronous, and a fresh AdRequest is built on every call, so each call
        // loads its own ad and nothing is cached here for reuse.
        RewardedAd.load(activity, rewardedProcessingId, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                // The loaded ad is stored in a static field of AdManager before it is shown.
                AdManager.rewardedAd = ad;
                // The full-screen callback must be set before show, so that the events that follow
                // showing reach the holder.
                ad.setFullScreenContentCallback(new RewardedAdCallback(holder));
                // AppOpenAdManager.isAdShowing is set to true just before show.
                AppOpenAdManager.isAdShowing = true;
                // The same holder goes to both listeners, so they share the callback and the
                // earned flag.
                ad.show(activity, new RewardEarnedListener(holder));
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // The toast text comes from LocalizedStrings under the key "went_wrong", and the
                // caller is then told the ad was dismissed.
                Toast.makeText(activity, LocalizedStrings.translate("went_wrong"), Toast.LENGTH_SHORT).show();
                holder.callback.onRewardFailed();
            }
        });
    }
}

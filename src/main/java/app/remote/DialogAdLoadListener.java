/*
 * Native ad listener for ads shown inside a dialog. It stops and hides the dialog's shimmer
 * placeholder, then either destroys the ad if the activity is going away, or inflates the large
 * unified layout, fills it through AdManager.populateNativeAdView and puts it in the container.
 */
package app.remote;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.faceswap.ai.art.avatar.generator.artgenerator.R;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public final class DialogAdLoadListener implements NativeAd.OnNativeAdLoadedListener {
    public final Activity activity;
    public final Dialog dialog;
    public final int layoutId;
    public final ViewGroup container;

    public DialogAdLoadListener(Activity activity, Dialog dialog, ViewGroup container) {
        this.dialog = dialog;
        this.activity = activity;
        // The layout is fixed here, while NativeAdLoadListener takes its layout as a constructor
        // argument.
        layoutId = R.layout.ad_unified_large;
        this.container = container;
    }

    @Override
    public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
        // The shimmer is cleared in both branches, so the placeholder goes away even when the ad
        // is then destroyed.
        ShimmerFrameLayout shimmerFrameLayout = dialog.findViewById(R.id.shimmer_view_container);
        shimmerFrameLayout.stopShimmer();
        shimmerFrameLayout.setVisibility(View.GONE);
        // A destroyed, finishing or reconfiguring activity gets no view, and the ad is destroyed
        // instead of shown.
        if (activity.isDestroyed() || activity.isFinishing() || activity.isChangingConfigurations()) {
            unifiedNativeAd.destroy();
        } else {
            // Display the ad.
            NativeAdView adView = (NativeAdView) activity.getLayoutInflater()
                    .inflate(layoutId, null);
            AdManager.populateNativeAdView(unifiedNativeAd, adView);
            // Clearing first leaves a single ad view in the container if an ad loads more than
            // once.
            container.removeAllViews();
            container.addView(adView);
        }
    }
}

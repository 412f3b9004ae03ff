/*
 * Native ad listener for a screen in an activity. Once an ad loads it stops and hides the
 * activity's shimmer placeholder, then destroys the ad if the activity is going away, or inflates
 * the given layout, fills it through AdManager.populateNativeAdView and puts it in the container.
 */
package app.remote;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.faceswap.ai.art.avatar.generator.artgenerator.R;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public final class NativeAdLoadListener implements NativeAd.OnNativeAdLoadedListener{
    public final Activity activity;
    public final int layoutId;
    public final ViewGroup container;

    /**
     * layoutId must be the id of a layout whose root is a NativeAdView, because the inflated view
     * is cast to that type.
     */
    public NativeAdLoadListener(int layoutId, Activity activity, ViewGroup container){
        this.activity = activity;
        this.layoutId = layoutId;
        this.container = container;
    }

    @Override
    public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
        // The activity's layout must hold R.id.shimmer_view_container as a ShimmerFrameLayout, or
        // this cast or the next calls fail.
        ShimmerFrameLayout shimmerFrameLayout = (ShimmerFrameLayout)activity.findViewById(R.id.shimmer_view_container);
        shimmerFrameLayout.stopShimmer();
        shimmerFrameLayout.setVisibility(View.GONE);
        // A destroyed, finishing or reconfiguring activity gets no ad view, and the ad is
        // destroyed instead.
        if (activity.isDestroyed() || activity.isFinishing() || activity.isChangingConfigurations()) {
            unifiedNativeAd.destroy();
        } else {
            // Display the ad.
            NativeAdView adView = (NativeAdView) activity.getLayoutInflater()
                    .inflate(layoutId,null);
            AdManager.populateNativeAdView(unifiedNativeAd, adView);
            // Any earlier ad view is removed, so the container holds only the newest one.
            container.removeAllViews();
            container.addView(adView);
        }
    }
}

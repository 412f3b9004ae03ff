/*
 * Banner ad listener that, when loading fails, logs the error and hides both the ad container and
 * the shimmer placeholder of the given activity.
 */
package app.remote;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.faceswap.ai.art.avatar.generator.artgenerator.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class BannerAdListener extends AdListener {
    public final Activity activity;
    public final ViewGroup container;

    public BannerAdListener(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        Log.d("TAGGGG", "onAdFailedToLoad: " + adError.getMessage());
        // The view is found by id in the activity, so its layout must contain
        // R.id.shimmer_view_container as a ShimmerFrameLayout; otherwise the cast or the calls
        // below throw.
        ShimmerFrameLayout shimmerFrameLayout = (ShimmerFrameLayout) activity.findViewById(R.id.shimmer_view_container);
        // The shimmer animation is stopped before it is hidden.
        shimmerFrameLayout.stopShimmer();
        container.setVisibility(View.GONE);
        shimmerFrameLayout.setVisibility(View.GONE);
    }
}

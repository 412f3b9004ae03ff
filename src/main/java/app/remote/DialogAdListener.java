/*
 * Ad listener for ads shown inside a dialog. When loading fails it logs the error and hides both
 * the ad container and the dialog's shimmer placeholder.
 */
package app.remote;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.faceswap.ai.art.avatar.generator.artgenerator.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class DialogAdListener extends AdListener {
    public final Dialog dialog;
    public final ViewGroup container;

    public DialogAdListener(Dialog dialog, ViewGroup container) {
        this.dialog = dialog;
        this.container = container;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        Log.d("TAGGGG", "onAdFailedToLoad: " + adError.getMessage());
        // The lookup is in the dialog, not an activity, so the dialog's content must include this
        // shimmer view; a missing view makes the next call throw.
        ShimmerFrameLayout shimmerFrameLayout = (ShimmerFrameLayout) dialog.findViewById(R.id.shimmer_view_container);
        shimmerFrameLayout.stopShimmer();
        container.setVisibility(View.GONE);
        shimmerFrameLayout.setVisibility(View.GONE);
    }
}

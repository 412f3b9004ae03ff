/*
 * Handles the result screen's back button by showing an interstitial ad under the "final_result"
 * placement. Once the ad flow reports completion, it opens the image generator screen and closes
 * the current activity. The nested callback reaches the activity through the listener it was built
 * with.
 */
package com.beltalio.imagegenerator.activity;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import app.remote.AdManager;

public final class BackClickListener implements View.OnClickListener {

    @NonNull
    public final FinalActivity activity;

    public BackClickListener(@NonNull FinalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        AdManager.CollageActionListener callback = new NavigateHomeCallback(this);

        // Navigation happens only from the callback's onAdComplete, so nothing moves until the ad
        // flow ends.
        AdManager.showInterstitialAd(activity, callback, "final_result");
    }

    /**
     * Opens the image generator screen once the ad flow has finished.
     */
    public static final class NavigateHomeCallback implements AdManager.CollageActionListener {

        @NonNull
        public final BackClickListener backListener;

        public NavigateHomeCallback(@NonNull BackClickListener backListener) {
            this.backListener = backListener;
        }

        @Override
        public void onAdComplete() {

            Intent intent = new Intent(backListener.activity, ImageGeneratorActivity.class);
            backListener.activity.startActivity(intent);
            // Finishing removes the result screen from the back stack, so back from the generator
            // does not return to it.
            backListener.activity.finish();
        }

        @Override
        public void onAdStart() {
            // Nothing here
        }
    }
}

/*
 * Handles the result screen's home button by showing an interstitial ad under the "final_result"
 * placement. When the ad flow completes, it starts the image generator screen and finishes the
 * current activity. The nested callback reaches the activity through the listener passed to it.
 */
package com.beltalio.imagegenerator.activity;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import app.remote.AdManager;

public final class HomeClickListener implements View.OnClickListener {

    @NonNull
    public final FinalActivity activity;

    public HomeClickListener(@NonNull FinalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        AdManager.CollageActionListener callback = new NavigateHomeCallback(this);

        // Navigation waits for the callback's onAdComplete, so nothing opens while the ad flow
        // runs.
        AdManager.showInterstitialAd(activity, callback, "final_result");
    }

    /**
     * Opens the image generator screen once the ad flow has finished.
     */
    public static final class NavigateHomeCallback implements AdManager.CollageActionListener {

        @NonNull
        public final HomeClickListener homeListener;

        public NavigateHomeCallback(@NonNull HomeClickListener homeListener) {
            this.homeListener = homeListener;
        }

        @Override
        public void onAdComplete() {

            Intent intent = new Intent(homeListener.activity, ImageGeneratorActivity.class);
            homeListener.activity.startActivity(intent);
            // Finishing drops the result screen, so back from the generator does not land on it
            // again.
            homeListener.activity.finish();
        }

        @Override
        public void onAdStart() {
            // do nothing
        }
    }
}

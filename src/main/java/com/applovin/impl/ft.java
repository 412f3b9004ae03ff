/*
 * Two roles, chosen by the constructor. The loader form drops any campaign whose id
 * ImpressionStore already records, which suits the notImpressed step. The activity form handles
 * the notification-permission result and subscribes to the app's push topic when permission is
 * granted. The activity constructor keeps no reference and leaves loader null.
 */
package com.applovin.impl;

import android.app.Activity;

import androidx.activity.result.ActivityResultCallback;

import campaigns.CampaignLoader;
import com.google.firebase.messaging.FirebaseMessaging;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.functions.Function;
import messages.FetchResponse.Campaign;

/**
 * Lets through only campaigns this user hasn't been shown yet. Made with an activity, it is the
 * notification-permission result of MainActivity instead.
 */
public final class ft implements Function<Campaign, MaybeSource<Campaign>>, ActivityResultCallback<Boolean> {
    public final CampaignLoader loader;

    public ft(CampaignLoader loader) {
        this.loader = loader;
    }

    public ft(Activity activity) {
        this.loader = null;
    }

    /**
     * Once notifications are allowed, the app joins the push topic, as MainActivity does at start
     * when the permission is already held.
     */
    @Override
    public void onActivityResult(Boolean granted) {
        if (granted) {
            FirebaseMessaging.getInstance().subscribeToTopic("beltalio");
        }
    }

    @Override
    public MaybeSource<Campaign> apply(Campaign campaign) {
        // A store with nothing loaded yet counts as nothing seen, so every campaign passes.
        return loader.impressionStore.isImpressed(campaign.id) ? Maybe.empty() : Maybe.just(campaign);
    }
}

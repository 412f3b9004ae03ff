package com.applovin.impl;

import campaigns.CampaignLoader;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.functions.Function;
import messages.FetchResponse.Campaign;

/**
 * Holds back campaigns on app foreground once their limit is reached; test campaigns and other
 * triggers always pass.
 */
public final class cy implements Function<Campaign, MaybeSource<Campaign>> {
    public final CampaignLoader loader;
    public final String trigger;

    public cy(CampaignLoader loader, String trigger) {
        this.loader = loader;
        this.trigger = trigger;
    }

    @Override
    public MaybeSource<Campaign> apply(Campaign campaign) {
        if (!campaign.isTest && trigger.equals("ON_FOREGROUND") && loader.foregroundRateLimited) {
            return Maybe.empty();
        }
        return Maybe.just(campaign);
    }
}

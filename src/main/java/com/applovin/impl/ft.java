package com.applovin.impl;

import campaigns.CampaignLoader;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.functions.Function;
import messages.FetchResponse.Campaign;

/**
 * Lets through only campaigns this user hasn't been shown yet.
 */
public final class ft implements Function<Campaign, MaybeSource<Campaign>> {
    public final CampaignLoader loader;

    public ft(CampaignLoader loader) {
        this.loader = loader;
    }

    @Override
    public MaybeSource<Campaign> apply(Campaign campaign) {
        return loader.impressionStore.isImpressed(campaign.id) ? Maybe.empty() : Maybe.just(campaign);
    }
}

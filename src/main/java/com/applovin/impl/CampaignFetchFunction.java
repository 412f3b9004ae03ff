/*
 * Fetch step of the campaign pipeline. Given the stored impressions, it waits for the installation
 * Maybe, then calls the Fetcher with the id, the token and those impressions.
 */
package com.applovin.impl;

import campaigns.CampaignLoader;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.functions.Function;
import messages.FetchResponse;
import messages.ImpressionList;

/**
 * Fetches the campaigns from the service once the installation id and token are known, sending the
 * impressions so that seen campaigns can be left out.
 */
public final class CampaignFetchFunction implements Function<ImpressionList, MaybeSource<FetchResponse>> {
    public final CampaignLoader loader;
    /** Emits {installation id, token}. */
    public final Maybe<String[]> installation;

    public CampaignFetchFunction(CampaignLoader loader, Maybe<String[]> installation) {
        this.loader = loader;
        this.installation = installation;
    }

    @Override
    public MaybeSource<FetchResponse> apply(ImpressionList seen) {
        // If installation completes empty, no fetch is made and the result is empty. A Fetcher
        // exception becomes onError, and a null response becomes an empty Maybe.
        return installation.flatMap(ids -> Maybe.fromCallable(() -> loader.fetcher.fetch(ids[0], ids[1], seen)));
    }
}

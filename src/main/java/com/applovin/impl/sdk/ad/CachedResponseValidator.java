/*
 * Predicate that defers to CampaignCache.isValid. A response passes only while the clock is before
 * its expiresAt, so in an Rx filter a stale one is dropped.
 */
package com.applovin.impl.sdk.ad;

import campaigns.CampaignCache;
import io.reactivex.functions.Predicate;
import messages.FetchResponse;

/**
 * Shared callback; {@code index} tells which one it is. 4: keeps cached campaigns only while they
 * are still valid.
 */
public final class CachedResponseValidator implements Predicate<FetchResponse> {
    public final CampaignCache cache;
    public final int index;

    public CachedResponseValidator(CampaignCache cache, int index) {
        this.cache = cache;
        this.index = index;
    }

    @Override
    public boolean test(FetchResponse response) {
        return cache.isValid(response);
    }
}

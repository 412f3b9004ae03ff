/*
 * Callable view of CampaignCache.cachedResponse, suited to Maybe.fromCallable, where a null return
 * completes the Maybe empty instead of emitting.
 */
package campaigns;

import java.util.concurrent.Callable;

import messages.FetchResponse;

/**
 * Reads the campaigns kept in memory; null (nothing) until some have been read or fetched.
 */
public final class CacheReader implements Callable<FetchResponse> {
    public final CampaignCache cache;

    public CacheReader(CampaignCache cache) {
        this.cache = cache;
    }

    @Override
    public FetchResponse call() {
        return cache.cachedResponse;
    }
}

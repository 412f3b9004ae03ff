/*
 * An RxJava Consumer of FetchResponse values in which every value received overwrites the
 * cachedResponse field of the CampaignCache it was built with, so the last one wins.
 */
package androidx.core.app;

import campaigns.CampaignCache;
import io.reactivex.functions.Consumer;
import messages.FetchResponse;

/**
 * Shared callback; {@code index} tells which one it is. 0: campaigns read from the cache file are
 * kept in memory too.
 */
public final class CachedResponseKeeper implements Consumer<FetchResponse> {
    public final CampaignCache cache;
    public final int index;

    public CachedResponseKeeper(CampaignCache cache, int index) {
        this.cache = cache;
        this.index = index;
    }

    @Override
    public void accept(FetchResponse response) {
        cache.cachedResponse = response;
    }
}

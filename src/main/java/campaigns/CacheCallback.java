/*
 * Error handler for the campaign cache stream. Any Throwable it receives clears the in-memory
 * response, so CacheReader yields null until put stores a new one.
 */
package campaigns;

import io.reactivex.functions.Consumer;

/**
 * Shared callback; {@code index} tells which one it is. 0: a cache read failed, so the campaigns
 * kept in memory are dropped.
 */
public final class CacheCallback implements Consumer<Throwable> {
    public final CampaignCache cache;
    public final int index;

    public CacheCallback(CampaignCache cache, int index) {
        this.cache = cache;
        this.index = index;
    }

    @Override
    public void accept(Throwable error) {
        // The file copy is left as it is; only the field is cleared.
        cache.cachedResponse = null;
    }
}

/*
 * Groups the executor, cache store, campaign listener and load guard into one immutable value, set
 * once in the constructor and read through public fields.
 */
package startup;

import guard.LoadGuard;

import storage.CacheStore;

import java.util.concurrent.Executor;

public final class LoaderParams {
    public final Executor executor;
    public final CacheStore cache;
    public final CampaignListener listener;
    public final LoadGuard loader;

    public LoaderParams(Executor executor, CacheStore cache, CampaignListener listener, LoadGuard loader) {
        this.executor = executor;
        this.cache = cache;
        this.listener = listener;
        this.loader = loader;
    }
}

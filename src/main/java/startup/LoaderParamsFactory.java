/*
 * Creates a new LoaderParams on each get call from four injected providers. It reads the executor,
 * cache, listener and guard in that order to match the LoaderParams constructor.
 */
package startup;

import factory.ProviderFactory;

import guard.LoadGuard;

import inject.ValueProvider;

import providers.CampaignListenerProvider;

import storage.CacheStore;

import java.util.concurrent.Executor;

public final class LoaderParamsFactory implements ProviderFactory {
    public final ValueProvider<Executor> executorProvider;
    public final ValueProvider<CacheStore> cacheProvider;
    public final ValueProvider<CampaignListener> listenerProvider;
    public final ValueProvider<LoadGuard> loaderProvider;

    /**
     * Only the listener arrives as a typed CampaignListenerProvider. A raw provider of the wrong
     * type surfaces as a ClassCastException inside get.
     */
    public LoaderParamsFactory(ValueProvider executor, ValueProvider cache, CampaignListenerProvider listener, ValueProvider loader) {
        this.executorProvider = executor;
        this.cacheProvider = cache;
        this.listenerProvider = listener;
        this.loaderProvider = loader;
    }

    @Override
    public final Object get() {
        Executor executor = executorProvider.get();
        CacheStore cache = cacheProvider.get();
        CampaignListener listener = listenerProvider.get();
        LoadGuard loader = loaderProvider.get();
        return new LoaderParams(executor, cache, listener, loader);
    }
}

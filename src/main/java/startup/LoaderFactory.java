/*
 * Builds a new Loader from nine value providers each time get is called. Seven providers come from
 * the caller, but the two policy providers are fixed singletons taken in the constructor, so the
 * primary and fallback policies cannot be injected. get reads every provider in the order of the
 * Loader constructor's parameters and passes the values straight through.
 */
package startup;

import android.content.Context;

import factory.ProviderFactory;

import guard.LoadGuard;

import inject.ValueProvider;

import policy.FallbackPolicyFactory;
import policy.Policy;
import policy.PrimaryPolicyFactory;

import providers.CampaignListenerProvider;

import settings.Settings;

import storage.CacheStore;
import storage.Repository;

import java.util.concurrent.Executor;

public final class LoaderFactory implements ProviderFactory {
    public final ValueProvider<Context> contextProvider;
    public final ValueProvider<Settings> settingsProvider;
    public final ValueProvider<CacheStore> cacheProvider;
    public final ValueProvider<CampaignListener> listenerProvider;
    public final ValueProvider<Executor> executorProvider;
    public final ValueProvider<LoadGuard> loaderProvider;
    public final ValueProvider<Policy> policyProvider;
    public final ValueProvider<Policy> fallbackPolicyProvider;
    public final ValueProvider<Repository> repositoryProvider;

    /**
     * The raw provider parameters are stored into typed fields unchecked, so a provider of the
     * wrong type fails only later, with a ClassCastException when get assigns its value.
     */
    public LoaderFactory(ValueProvider context, ValueProvider settings, ValueProvider cache, CampaignListenerProvider listener, ValueProvider executor, ValueProvider loader, ValueProvider repository) {
        PrimaryPolicyFactory policy = PrimaryPolicyFactory.Holder.INSTANCE;
        FallbackPolicyFactory fallbackPolicy = FallbackPolicyFactory.Holder.INSTANCE;
        this.contextProvider = context;
        this.settingsProvider = settings;
        this.cacheProvider = cache;
        this.listenerProvider = listener;
        this.executorProvider = executor;
        this.loaderProvider = loader;
        this.policyProvider = policy;
        this.fallbackPolicyProvider = fallbackPolicy;
        this.repositoryProvider = repository;
    }

    /**
     * Providers are queried again on every call, so whether two Loaders share a context, cache or
     * repository depends only on what each provider returns.
     */
    @Override
    public final Object get() {
        Context context = contextProvider.get();
        Settings settings = settingsProvider.get();
        CacheStore cache = cacheProvider.get();
        CampaignListener listener = listenerProvider.get();
        Executor executor = executorProvider.get();
        LoadGuard loader = loaderProvider.get();
        Policy policy = policyProvider.get();
        Policy fallbackPolicy = fallbackPolicyProvider.get();
        Repository repository = repositoryProvider.get();
        return new Loader(context, settings, cache, listener, executor, loader, policy, fallbackPolicy, repository);
    }
}

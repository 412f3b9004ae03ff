/*
 * Holds one target object and serves it through several unrelated callbacks: splash-screen
 * startup, building the campaign-loading stream, clearing a loader's repository, forwarding a view
 * impression, relaying a Task outcome into a TaskCompletionSource, and subscribing to a topic. The
 * methods share no state besides target and need no call order among themselves. A method called
 * on an instance whose target has another type fails with ClassCastException before doing any
 * work.
 */
package startup;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;

import androidx.fragment.app.g0_2;
import androidx.fragment.app.g1_2;

import app.remote.AppConfig;
import app.remote.AdManager;

import com.android.billingclient.api.BillingClient;

import campaigns.CacheCallback;
import campaigns.CacheReader;
import campaigns.CampaignCache;
import campaigns.CampaignConsumer;
import campaigns.CampaignLoader;
import campaigns.CampaignProcessor;
import campaigns.DeviceState;

import com.applovin.impl.adview.s_2;
import com.applovin.impl.ImpressionsReadErrorLogger;
import com.applovin.impl.InstallationTokenPairer;
import com.applovin.impl.cy;
import com.applovin.impl.f00;
import com.applovin.impl.ft;
import com.applovin.impl.CampaignFetchFunction;
import com.applovin.impl.vu;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.beltalio.imagegenerator.activity.SplashActivity;
import com.vungle.ads.m0_2;

import consent.ConsentManager;

import guard.LoadGuard;

import identity.InstallationIdProvider;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Scheduler;
import io.reactivex.functions.Function;

import java.util.Locale;
import java.util.Objects;

import app.listeners.BillingStartListener;
import app.listeners.SplashTimer;

import logging.Logs;

import messages.FetchResponse;
import messages.ImpressionList;

import topics.TopicOperation;
import topics.TopicStore;
import topics.TopicSubscriber;

/**
 * Shared callback; each entry point casts {@code target} to the type it expects.
 */
public final class StartupTasks implements LoadGuard.Block, Function, SuccessContinuation, Continuation, ConsentManager.ConsentListener,
        com.vungle.ads.internal.f_2.b_2 {
    public final Object target;

    public StartupTasks(Object target) {
        this.target = target;
    }

    /**
     * Runs the splash setup in a fixed sequence: ads if consent allows, then preferences and
     * locale, then billing clients, with the splash timer started last after everything above is
     * in place.
     */
    public void startApp() {
        SplashActivity splashActivity = (SplashActivity) target;
        // Ads are initialized only when the consent information already permits requesting them;
        // otherwise this launch skips ad setup.
        if (splashActivity.consentManager.consentInformation.canRequestAds()) {
            AdManager.initialize(splashActivity);
        }
        splashActivity.consentManager.consentInformation.getPrivacyOptionsRequirementStatus();
        splashActivity.initFeature("onboarding");
        splashActivity.initFeature("billing");
        String prefsName = splashActivity.prefsName;
        // The editor is kept on the activity for later writes. firstRun reads true whenever the
        // key was never saved, so a fresh install counts as a first run.
        splashActivity.prefsEditor = splashActivity.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        splashActivity.firstRun = splashActivity.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean(splashActivity.firstRunKey, true);
        // The language is read from a separate preferences file, not prefsName, and falls back to
        // "en" when no code was stored.
        AppConfig.currentLanguage = splashActivity.getSharedPreferences("PHOTO_EDITOR_PRO_2019", Context.MODE_PRIVATE).getString("language_code", "en");
        Context applicationContext = splashActivity.getApplicationContext();
        String language = AppConfig.currentLanguage;
        // Example: a stored code of "fr" makes Locale("fr") the JVM default and the locale of the
        // app resources, so later resource lookups resolve French strings where they exist.
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = applicationContext.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        // Each per-feature first-use flag defaults to true, so a feature counts as unused until
        // its key is written as false.
        AppConfig.enhanceFirst = splashActivity.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean("enhance_first", true);
        AppConfig.faceswapFirst = splashActivity.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean("faceswap_first", true);
        AppConfig.aiFiltersFirst = splashActivity.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean("ai_filters_first", true);
        AppConfig.restoreFirst = splashActivity.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean("restore_first", true);
        AppConfig.colorizeFirst = splashActivity.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean("colorize_first", true);
        AppConfig.toonifyFirst = splashActivity.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean("toonify_first", true);
        AppConfig.removeBgFirst = splashActivity.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean("remove_bg_first", true);
        AppConfig.removeObjectsFirst = splashActivity.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean("remove_objects_first", true);
        // Two separate billing clients are built. This one, with the purchase listener, is stored
        // on the activity but not connected here.
        vu purchaseListener = new vu(splashActivity);
        splashActivity.billingConnection = BillingClient.newBuilder(splashActivity).setListener(purchaseListener).enablePendingPurchases().build();
        g1_2 startupListener = new g1_2();
        // The second client is connected at once, and BillingStartListener receives both the
        // activity and this client to handle the setup result.
        BillingClient connection = BillingClient.newBuilder(splashActivity).setListener(startupListener).enablePendingPurchases().build();
        splashActivity.startupBillingConnection = connection;
        connection.startConnection(new BillingStartListener(splashActivity, connection));
        new SplashTimer(splashActivity).start();
    }

    /**
     * Runs with target as the CampaignLoader and value as the trigger string. It returns a Flowable
     * that reads the cache first and falls back to a fetch, unless a forced fetch applies.
     */
    @Override
    public Object apply(Object value) {
        CampaignLoader loader = (CampaignLoader) target;
        String trigger = (String) value;
        CampaignCache cache = loader.campaignCache;
        // The in-memory read runs first. The storage read is used only when that yields nothing,
        // and a storage hit passes through storedHandler before continuing.
        CacheReader reader = new CacheReader(cache);
        Maybe cached = Maybe.fromCallable(reader);
        Maybe stored = cache.storage.read(FetchResponse.parser());
        androidx.core.app.CachedResponseKeeper storedHandler = new androidx.core.app.CachedResponseKeeper(cache, 0);
        Maybe withStorage = cached.switchIfEmpty(stored.doOnSuccess(storedHandler));
        com.applovin.impl.sdk.ad.CachedResponseValidator cacheCheck = new com.applovin.impl.sdk.ad.CachedResponseValidator(cache, 4);
        // A response rejected by cacheCheck is dropped and leaves the Maybe empty, which later
        // sends the cache path on to a fetch.
        Maybe checked = withStorage.filter(cacheCheck);
        CacheCallback cacheCallback = new CacheCallback(cache, 0);
        Maybe peeked = checked.doOnError(cacheCallback);
        g0_2 successAction = new g0_2();
        Maybe peekedSuccess = peeked.doOnSuccess(successAction);
        com.applovin.impl.mediation.ads.CacheReadErrorLogger errorAction = new com.applovin.impl.mediation.ads.CacheReadErrorLogger();
        // A cache failure becomes an empty result, so the switchIfEmpty fallback below fetches
        // instead of propagating the error.
        Maybe cacheSource = peekedSuccess.doOnError(errorAction).onErrorResumeNext(Maybe.empty());
        CampaignConsumer campaignConsumer = new CampaignConsumer(loader);
        ft loaderHandler = new ft(loader);
        cy triggerHandler = new cy(loader, trigger);
        f00 resultHandler = new f00(6);
        // The same processor, bound to this trigger, handles whichever response reaches the end,
        // whether cached or fetched.
        CampaignProcessor processor = new CampaignProcessor(loader, trigger, loaderHandler, triggerHandler, resultHandler);
        Maybe impressionsLoad = loader.impressionStore.loadImpressions();
        ImpressionsReadErrorLogger impressionLogger = new ImpressionsReadErrorLogger(0);
        // An empty impression read and a failed one both become the default ImpressionList, so the
        // fetch step always receives a list.
        Maybe impressions = impressionsLoad.doOnError(impressionLogger).defaultIfEmpty(ImpressionList.defaultInstance())
                .onErrorResumeNext(Maybe.just(ImpressionList.defaultInstance()));
        InstallationIdProvider installations = loader.installations;
        Task<String> id = installations.getId();
        s_2 idCallback = new s_2(id);
        Maybe idSource = Maybe.create(idCallback);
        Task token = installations.getToken();
        s_2 tokenCallback = new s_2(token);
        Maybe tokenSource = Maybe.create(tokenCallback);
        InstallationTokenPairer combiner = new InstallationTokenPairer(6);
        // zip emits one combined value only when both the id source and the token source emit. If
        // either ends empty, the installation source is empty too.
        Maybe zipped = Maybe.zip(idSource, tokenSource, combiner);
        Scheduler scheduler = loader.schedulers.scheduler;
        // A null scheduler stops the build here with a NullPointerException before any stream is
        // returned.
        if (scheduler == null) {
            throw new NullPointerException("scheduler is null");
        }
        Maybe installationSource = zipped.observeOn(scheduler);
        CampaignFetchFunction fetchFunction = new CampaignFetchFunction(loader, installationSource);
        DeviceState deviceState = loader.deviceState;
        Flowable result;
        // On a fresh install, only the trigger "ON_FOREGROUND" forces a fetch, and any other
        // trigger uses the cache even on a test device. Otherwise, only a test device forces a
        // fetch. On a fresh install a null trigger throws here.
        if (deviceState.isFreshInstall ? trigger.equals("ON_FOREGROUND") : deviceState.isTestDevice) {
            Logs.logd(String.format("Forcing fetch from service rather than cache. Test Device: %s | App Fresh Install: %s",
                    Boolean.valueOf(deviceState.isTestDevice), Boolean.valueOf(deviceState.isFreshInstall)));
            // The forced path never reads the cache, and its fetched response is not handed to
            // campaignConsumer.
            Maybe fetched = impressions.flatMap(fetchFunction);
            Maybe processed = fetched.flatMap(processor);
            result = processed.toFlowable();
        } else {
            Logs.logi("Attempting to fetch campaigns using cache");
            Maybe fetched = impressions.flatMap(fetchFunction);
            // The fetch is subscribed only when cacheSource ends empty: a miss, a rejected cached
            // response, or a swallowed cache error. Only a fetched response passes through
            // campaignConsumer.
            Maybe cachedOrFetched = cacheSource.switchIfEmpty(fetched.doOnSuccess(campaignConsumer));
            Maybe processed = cachedOrFetched.flatMap(processor);
            result = processed.toFlowable();
        }
        // Nothing runs until the returned Flowable is subscribed, and it emits at most one
        // processed result.
        return result;
    }

    /**
     * Clears the loader's repository as the guarded block's work. The block has no result to give,
     * so it returns null.
     */
    @Override
    public Object execute() {
        ((Loader) target).repository.clear();
        return null;
    }

    /**
     * Passes the view on together with target, which must be an m0_2.
     */
    @Override
    public void onImpression(View view) {
        m0_2.c((m0_2) target, view);
    }

    /**
     * Copies the task's outcome into the target completion source: its result on success,
     * otherwise its exception. The trySet calls leave an already-completed source unchanged
     * instead of throwing. A failed task that carries no exception, such as a cancelled one, makes
     * requireNonNull throw, and the source stays incomplete.
     */
    @Override
    public final Object then(Task task) {
        if (task.isSuccessful()) {
            ((TaskCompletionSource) this.target).trySetResult(task.getResult());
            return null;
        }
        ((TaskCompletionSource) this.target).trySetException((Exception) Objects.requireNonNull(task.getException()));
        return null;
    }

    /**
     * Subscribes the given subscriber to the topic string held in target, and returns the task
     * bound to that operation.
     */
    @Override
    public final Task then(Object obj) {
        TopicSubscriber subscriber = (TopicSubscriber) obj;
        String str = (String) this.target;
        TopicOperation operation = new TopicOperation("S", str);
        TopicStore store = subscriber.store;
        // The serialized operation is appended under the store's lock so that concurrent changes
        // to the queue do not interleave. This write happens before the operation is enqueued and
        // sync starts.
        synchronized (store) {
            store.queue.add(operation.serialized);
        }
        TaskCompletionSource<Void> taskCompletionSource = new TaskCompletionSource<>();
        subscriber.enqueue(operation, taskCompletionSource);
        Task<Void> task = taskCompletionSource.getTask();
        // Sync starts only after the operation and its completion source are registered, so the
        // returned task belongs to an operation that is already queued.
        subscriber.startSync();
        return task;
    }
}

/*
 * Bundles the dependencies of the campaign pipeline so the fetch and filter callbacks can share
 * one object. It holds the cache, the seen-campaign store, installation ids, the hand-off
 * scheduler, the device flags and the Fetcher that calls the service. Only foregroundRateLimited
 * changes after construction; it is volatile, so cy reads the latest value on each check without
 * locking.
 */
package campaigns;

import identity.InstallationIdProvider;
import io.reactivex.Scheduler;
import messages.FetchResponse;
import messages.ImpressionList;

/**
 * What the in-app messaging campaign fetch (StartupTasks.apply) works with.
 */
public final class CampaignLoader {
    public final CampaignCache campaignCache;
    public final ImpressionStore impressionStore;
    public final InstallationIdProvider installations;
    public final Schedulers schedulers;
    public final DeviceState deviceState;
    public final Fetcher fetcher;
    /** Set once the campaigns shown on app foreground have reached their limit. */
    public volatile boolean foregroundRateLimited;

    public CampaignLoader(CampaignCache campaignCache, ImpressionStore impressionStore, InstallationIdProvider installations,
                          Schedulers schedulers, DeviceState deviceState, Fetcher fetcher) {
        this.campaignCache = campaignCache;
        this.impressionStore = impressionStore;
        this.installations = installations;
        this.schedulers = schedulers;
        this.deviceState = deviceState;
        this.fetcher = fetcher;
    }

    /** The in-app messaging service: the campaigns for this installation, less those already seen. */
    public interface Fetcher {
        /**
         * May throw any checked exception; CampaignFetchFunction wraps the call in
         * Maybe.fromCallable, so the exception reaches subscribers as onError.
         */
        FetchResponse fetch(String installationId, String token, ImpressionList seen) throws Exception;
    }

    public static final class Schedulers {
        /** Where the installation id and token are handed on, off the thread of their tasks. */
        public final Scheduler scheduler;

        public Schedulers(Scheduler scheduler) {
            this.scheduler = scheduler;
        }
    }
}

/*
 * Success handler for a campaign fetch. It stores the response through the loader's CampaignCache,
 * which writes both the file and the copy in memory.
 */
package campaigns;

import io.reactivex.functions.Consumer;
import messages.FetchResponse;

/**
 * Keeps freshly fetched campaigns in the cache.
 */
public final class CampaignConsumer implements Consumer<FetchResponse> {
    public final CampaignLoader loader;

    public CampaignConsumer(CampaignLoader loader) {
        this.loader = loader;
    }

    @Override
    public void accept(FetchResponse response) {
        loader.campaignCache.put(response);
    }
}

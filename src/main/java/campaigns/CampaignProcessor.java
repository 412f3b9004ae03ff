/*
 * Turns a FetchResponse into at most one campaign for the given trigger by chaining one Maybe per
 * campaign. Each matching campaign passes through notImpressed, then notRateLimited, then
 * displayable. If any of these returns empty, switchIfEmpty falls through to the chain built for
 * the later campaigns.
 */
package campaigns;

import java.util.List;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.functions.Function;
import messages.FetchResponse;
import messages.FetchResponse.Campaign;

/**
 * Picks the campaign to show for a trigger: the first one, in priority order, that the trigger
 * shows and that passes the three filters in turn.
 */
public final class CampaignProcessor implements Function<FetchResponse, MaybeSource<Campaign>> {
    public final CampaignLoader loader;
    public final String trigger;
    public final Function<Campaign, MaybeSource<Campaign>> notImpressed;
    public final Function<Campaign, MaybeSource<Campaign>> notRateLimited;
    public final Function<Campaign, MaybeSource<Campaign>> displayable;

    public CampaignProcessor(CampaignLoader loader, String trigger, Function<Campaign, MaybeSource<Campaign>> notImpressed,
                             Function<Campaign, MaybeSource<Campaign>> notRateLimited, Function<Campaign, MaybeSource<Campaign>> displayable) {
        this.loader = loader;
        this.trigger = trigger;
        this.notImpressed = notImpressed;
        this.notRateLimited = notRateLimited;
        this.displayable = displayable;
    }

    @Override
    public MaybeSource<Campaign> apply(FetchResponse response) {
        // Stays empty when no campaign carries the trigger, including when the list is empty.
        Maybe<Campaign> result = Maybe.empty();
        List<Campaign> campaigns = response.campaigns;
        // Built from the last campaign back, so each one falls back to the ones after it.
        for (int i = campaigns.size() - 1; i >= 0; i--) {
            Campaign campaign = campaigns.get(i);
            if (campaign.triggers.contains(trigger)) {
                // Example with campaigns A, B and C, all matching: after the loop, result tries
                // A's chain, then B's, then C's, and is empty only if all three are filtered out.
                // Campaigns without the trigger never change result.
                result = Maybe.just(campaign).flatMap(notImpressed).flatMap(notRateLimited).flatMap(displayable).switchIfEmpty(result);
            }
        }
        return result;
    }
}

/*
 * Keeps the seen-campaign list in one volatile field, offered both as a Maybe and as a check for a
 * single id.
 */
package campaigns;

import io.reactivex.Maybe;
import messages.ImpressionList;

/**
 * The campaigns already shown to this user.
 */
public final class ImpressionStore {
    /** Null until impressions have been stored. */
    public volatile ImpressionList impressions;

    /** Empty while none are stored. */
    public Maybe<ImpressionList> loadImpressions() {
        // Empty while the field is null, through Maybe.fromCallable.
        return Maybe.fromCallable(() -> impressions);
    }

    public boolean isImpressed(String campaignId) {
        // Copied to a local so the null check and contains use the same list even if the field is
        // replaced in between.
        ImpressionList list = impressions;
        return list != null && list.campaignIds.contains(campaignId);
    }
}

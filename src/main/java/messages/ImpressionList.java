/*
 * Wraps a list of campaign ids exactly as given, without copying it.
 */
package messages;

import java.util.Collections;
import java.util.List;

/**
 * The ids of the campaigns already shown to this user.
 */
public final class ImpressionList {
    /**
     * One shared instance over an immutable empty list, so adding to its campaignIds throws
     * UnsupportedOperationException.
     */
    private static final ImpressionList DEFAULT = new ImpressionList(Collections.emptyList());

    public final List<String> campaignIds;

    public ImpressionList(List<String> campaignIds) {
        this.campaignIds = campaignIds;
    }

    /** No campaign shown yet. */
    public static ImpressionList defaultInstance() {
        return DEFAULT;
    }
}

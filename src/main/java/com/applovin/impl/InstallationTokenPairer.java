/*
 * Zip combiner that packs the id and token into a two-element array, which CampaignFetchFunction
 * reads back by position.
 */
package com.applovin.impl;

import io.reactivex.functions.BiFunction;

/**
 * Shared callback; {@code index} tells which one it is. 6: pairs the installation id with its
 * token, in that order.
 */
public final class InstallationTokenPairer implements BiFunction<String, String, String[]> {
    public final int index;

    public InstallationTokenPairer(int index) {
        this.index = index;
    }

    @Override
    public String[] apply(String id, String token) {
        // Index 0 is the id and index 1 is the token; the order must match ids[0] and ids[1] in
        // the fetch.
        return new String[]{id, token};
    }
}

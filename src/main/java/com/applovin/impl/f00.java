package com.applovin.impl;

import java.util.Arrays;
import java.util.List;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.functions.Function;
import logging.Logs;
import messages.FetchResponse.Campaign;

/**
 * Shared callback; {@code index} tells which one it is. 6: lets through only campaigns of a kind
 * that can be shown.
 */
public final class f00 implements Function<Campaign, MaybeSource<Campaign>> {
    private static final List<String> DISPLAYABLE = Arrays.asList("BANNER", "MODAL", "IMAGE_ONLY", "CARD");

    public final int index;

    public f00(int index) {
        this.index = index;
    }

    @Override
    public MaybeSource<Campaign> apply(Campaign campaign) {
        if (DISPLAYABLE.contains(campaign.type)) {
            return Maybe.just(campaign);
        }
        Logs.logd("Filtering non-displayable message");
        return Maybe.empty();
    }
}

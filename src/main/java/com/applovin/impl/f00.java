/*
 * Two callbacks in one class. As a Function, it keeps campaigns whose type is in a fixed list. As
 * an insets listener, it pads a view so its content sits clear of the system bars.
 */
package com.applovin.impl;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import java.util.Arrays;
import java.util.List;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.functions.Function;
import logging.Logs;
import messages.FetchResponse.Campaign;

/**
 * Shared callback; {@code index} tells which one it is. 6: lets through only campaigns of a kind
 * that can be shown. 7: pads a screen's root view by the system bars.
 */
public final class f00 implements Function<Campaign, MaybeSource<Campaign>>, OnApplyWindowInsetsListener {
    /**
     * Exact, case-sensitive match on campaign.type, so a null or unlisted type is filtered out.
     */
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

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        // Replaces any padding the view already had.
        v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
        // Returned unconsumed so child views still receive the same insets.
        return insets;
    }
}

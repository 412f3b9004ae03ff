/*
 * Error consumer that only writes a warning with the Throwable's message; a null message is
 * printed as "null" by string concatenation.
 */
package com.applovin.impl;

import io.reactivex.functions.Consumer;
import logging.Logs;

/**
 * Shared callback; {@code index} tells which one it is. 0: reading the stored impressions failed.
 */
public final class ImpressionsReadErrorLogger implements Consumer<Throwable> {
    public final int index;

    public ImpressionsReadErrorLogger(int index) {
        this.index = index;
    }

    @Override
    public void accept(Throwable error) {
        Logs.logw("Impressions store read fail: " + error.getMessage());
    }
}

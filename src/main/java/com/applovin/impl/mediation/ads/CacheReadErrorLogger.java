/*
 * Error consumer for the cache read, with no state; it only logs a warning with the Throwable's
 * message.
 */
package com.applovin.impl.mediation.ads;

import io.reactivex.functions.Consumer;
import logging.Logs;

/**
 * Logs a failed read of the cached campaigns.
 */
public final class CacheReadErrorLogger implements Consumer<Throwable> {
    @Override
    public void accept(Throwable error) {
        Logs.logw("Cache read error: " + error.getMessage());
    }
}

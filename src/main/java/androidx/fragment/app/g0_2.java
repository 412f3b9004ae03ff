/*
 * An RxJava Consumer that ignores the value it receives and writes one fixed debug line through
 * Logs.logd.
 */
package androidx.fragment.app;

import io.reactivex.functions.Consumer;
import logging.Logs;

/**
 * Logs that campaigns were found in the cache.
 */
public final class g0_2 implements Consumer<Object> {
    @Override
    public void accept(Object response) {
        Logs.logd("Found cached campaigns");
    }
}

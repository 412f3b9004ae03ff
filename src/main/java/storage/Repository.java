/*
 * Wraps a HashMap of named counts; clear empties it while holding this repository's monitor.
 */
package storage;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts kept until they have been reported; clear() drops them once they have been.
 */
public final class Repository {
    public final Map<String, Long> counts = new HashMap<>();

    public synchronized void clear() {
        counts.clear();
    }
}

/*
 * Keeps the latest FetchResponse in two places: a JSON file handled by Storage, and the volatile
 * cachedResponse field, which other threads see at once. put writes the file first and then the
 * field, so a failed write still leaves a usable copy in memory. isValid compares expiresAt, in
 * epoch milliseconds, with the current clock.
 */
package campaigns;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

import io.reactivex.Maybe;
import io.reactivex.functions.Function;
import logging.Logs;
import messages.FetchResponse;

/**
 * The last fetched campaigns, in memory and in a file, used while the response says they hold.
 */
public final class CampaignCache {
    public final Storage storage;
    /** Null until a response has been read or fetched, and again after a cache error. */
    public volatile FetchResponse cachedResponse;

    public CampaignCache(Storage storage) {
        this.storage = storage;
    }

    public boolean isValid(FetchResponse response) {
        // The check is strict, so a response expiring at exactly the current millisecond already
        // counts as stale.
        return System.currentTimeMillis() < response.expiresAt;
    }

    /** A write error is logged; the response is still kept in memory. */
    public void put(FetchResponse response) {
        try {
            storage.write(response);
        } catch (IOException e) {
            Logs.logw("Cache write error: " + e.getMessage());
        }
        cachedResponse = response;
    }

    /** A file holding one value as JSON. */
    public static final class Storage {
        public final File file;

        public Storage(File file) {
            this.file = file;
        }

        /** Empty while the file doesn't exist. */
        public <T> Maybe<T> read(Function<Reader, T> parser) {
            // Maybe.fromCallable turns the null below into an empty result, and any parser or IO
            // exception into onError.
            return Maybe.fromCallable(() -> {
                if (!file.exists()) {
                    return null;
                }
                try (Reader in = new FileReader(file)) {
                    return parser.apply(in);
                }
            });
        }

        public void write(Object value) throws IOException {
            try (Writer out = new FileWriter(file)) {
                new Gson().toJson(value, out);
            }
        }
    }
}

/*
 * Holds the parsed campaign fetch: a list of campaigns plus their expiry time.
 */
package messages;

import com.google.gson.Gson;

import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Function;

/**
 * The in-app messaging campaigns fetched for this installation, in priority order.
 */
public final class FetchResponse {
    public List<Campaign> campaigns = new ArrayList<>();
    /** Epoch milliseconds after which the campaigns must be fetched again. */
    public long expiresAt;

    /** Reads a response stored as JSON. */
    public static Function<Reader, FetchResponse> parser() {
        // Builds a new Gson on each call. Gson creates objects through the implicit no-argument
        // constructors, so campaigns and triggers stay empty lists rather than null when the JSON
        // omits them.
        return reader -> new Gson().fromJson(reader, FetchResponse.class);
    }

    public static final class Campaign {
        public String id;
        /** The events that show it, e.g. "ON_FOREGROUND". */
        public List<String> triggers = new ArrayList<>();
        /** BANNER, MODAL, IMAGE_ONLY or CARD; other kinds can't be shown. */
        public String type;
        /**
         * Read from the JSON like the other fields; nothing in this class interprets it.
         */
        public boolean isTest;
    }
}

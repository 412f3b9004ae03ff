// Stand-in for the private ad SDK com.ads.control, which can't be had here: the error its
// callbacks carry.
package com.ads.control.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

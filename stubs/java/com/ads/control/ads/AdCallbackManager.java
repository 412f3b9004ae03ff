// Stand-in for the private ad SDK com.ads.control, which can't be had here: hands one ad's events
// to every callback added.
package com.ads.control.ads;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdCallbackManager {
    private final List<AdCallback> callbacks = new CopyOnWriteArrayList<>();

    public void addCallback(AdCallback callback) {
        callbacks.add(callback);
    }

    public List<AdCallback> getCallbacks() {
        return callbacks;
    }
}

// Stand-in for Firebase In-App Messaging, whose campaign server can't be had here: triggers are only
// logged and no message is ever shown, so no click listener is ever called.
package com.google.firebase.inappmessaging;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FirebaseInAppMessaging {
    private static FirebaseInAppMessaging instance;
    private final List<FirebaseInAppMessagingClickListener> clickListeners = new ArrayList<>();

    public static synchronized FirebaseInAppMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseInAppMessaging();
        }
        return instance;
    }

    public void addClickListener(FirebaseInAppMessagingClickListener listener) {
        clickListeners.add(listener);
    }

    public void triggerEvent(String eventName) {
        Log.i("FIAM.Headless", "Programmatically trigger: " + eventName);
    }
}

// Stand-in for Firebase Cloud Messaging, whose server can't be had here: topic subscriptions are
// only logged and succeed at once.
package com.google.firebase.messaging;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public Task<Void> subscribeToTopic(String topic) {
        Log.i("FirebaseMessaging", "subscribe " + topic);
        // Every topic name succeeds here; Firebase throws IllegalArgumentException for an invalid
        // one.
        return Tasks.forResult(null);
    }
}

/*
 * Receives Firebase Cloud Messaging messages and, when one carries a data payload, logs that
 * payload and hands it to PushNotificationHelper, which builds the notification. Messages without
 * data are ignored.
 */
package com.beltalio.imagegenerator.services;

import android.util.Log;

import app.remote.PushNotificationHelper;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FtFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public final void onMessageReceived(RemoteMessage message) {
        // Only handle messages that carry a non-empty data payload
        if (message.getData().size() > 0) {
            Log.d("FtFirebaseMessagingService",
                    "Data Payload: " + message.getData());
            // The application context is passed rather than the service itself, so the helper
            // holds no reference to the service.
            PushNotificationHelper.showNotification(getApplicationContext(), message.getData());

            message.getData();
        }
    }
}

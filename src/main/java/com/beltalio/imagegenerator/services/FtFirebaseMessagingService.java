package com.beltalio.imagegenerator.services;

import android.util.Log;

import app.remote.PushNotificationHelper;

import cb.t;

import com.google.firebase.messaging.FirebaseMessagingService;

import v.i_2;

/**
 * Only messages whose data map is non-empty reach the helper, so notification-only messages never
 * produce a notification here.
 */
public class FtFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public final void d(t message) {
        // Only handle messages that carry a non-empty data payload
        if (((i_2) message.getData()).d > 0) {
            Log.d("FtFirebaseMessagingService",
                    "Data Payload: " + message.getData());
            PushNotificationHelper.showNotification(getApplicationContext(), message.getData());

            message.getData();
        }
    }
}

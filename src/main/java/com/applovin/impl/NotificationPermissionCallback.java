/*
 * Handles the Boolean result of a permission request. True subscribes this install to the app's
 * push topic through Firebase Messaging, with a VoidSuccessListener attached; false only logs an
 * info line.
 */
package com.applovin.impl;

import android.util.Log;

import androidx.activity.result.ActivityResultCallback;

import com.beltalio.imagegenerator.activity.VoidSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Result of the notification permission request: once granted, the app subscribes to its topic,
 * as the screen does when the permission was already there.
 */
public final class NotificationPermissionCallback implements ActivityResultCallback<Boolean> {
    public final Object target;

    public NotificationPermissionCallback(Object target) {
        this.target = target;
    }

    @Override
    public void onActivityResult(Boolean granted) {
        // Unboxed here, so the result must not be null.
        if (granted) {
            FirebaseMessaging.getInstance().subscribeToTopic("beltalio")
                    .addOnSuccessListener(new VoidSuccessListener());
        } else {
            Log.i("Permission", "notifications denied");
        }
    }
}

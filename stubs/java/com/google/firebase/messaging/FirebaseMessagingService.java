// Stand-in for Firebase Cloud Messaging's service, whose server can't be had here: no message ever
// arrives on its own; a run or test hands one it built to the app's onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

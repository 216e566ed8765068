// Stand-in for Firebase Cloud Messaging (only the members this SDK calls).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service Firebase Cloud Messaging hands new tokens and messages to. There is no FCM
 * here: a test calls onNewToken / onMessageReceived on the service itself.
 */
public class FirebaseMessagingService extends Service {

    /** Called with a new registration token. */
    public void onNewToken(String token) {
    }

    /** Called with each message received while the app runs. */
    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

/*
 * Stand-in for Firebase Cloud Messaging, Google's push service, which cannot run here: subscribing
 * to a topic is only logged. Messages reach FMService by handing it a RemoteMessage.
 */
package com.google.firebase.messaging;

import android.util.Log;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public void subscribeToTopic(String topic) {
        Log.i("FirebaseMessaging", "subscribed to " + topic);
    }
}

/*
 * Handles incoming Firebase data messages by turning them into a NotificationConfig and starting
 * two background tasks. The message's data map becomes JSON text that Jackson then binds to
 * NotificationConfig. sendNotification runs a product refresh and the notification task together.
 */
package com.dormeno.semerkandkitaplik;

import android.util.Log;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dormeno.semerkandkitaplik.async.AsyncNotification;
import com.dormeno.semerkandkitaplik.async.AsyncProducts;

import java.io.IOException;

import org.json.JSONObject;

public class FMService extends FirebaseMessagingService {

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("FMService","create ");
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Jackson reads JSON text rather than a Map here, so the key/value data is converted to a
        // JSONObject and then serialized to a string.
        JSONObject data = new JSONObject(remoteMessage.getData());
        String jsonData = data.toString();
        ObjectMapper mapper = new ObjectMapper();
        // Keys that NotificationConfig does not declare are skipped instead of aborting the parse;
        // absent fields keep their default values.
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        try {
            NotificationConfig notificationConfig = mapper.readValue(jsonData, NotificationConfig.class);
            sendNotification(notificationConfig);
        } catch (IOException e) {
            // On a parse failure only the stack trace is printed, and neither background task is
            // started.
            e.printStackTrace();
        }
    }

    private void sendNotification(NotificationConfig notificationConfig) {
        new AsyncProducts().execute();
        // The application context is passed rather than the service's own context. Both tasks are
        // started on the same call without waiting for each other.
        new AsyncNotification(App.getContext(),notificationConfig).execute();
    }

    @Override
    public void onNewToken(String token) {
        // The token is only logged; nothing here stores it or sends it on.
        Log.d("TAG", "Refreshed token");

    }
}

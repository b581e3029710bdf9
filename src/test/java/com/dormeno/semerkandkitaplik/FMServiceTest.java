/*
 * Tests how FMService handles push messages end to end. Each test starts a WebService from
 * stubs/webservice, points both service URLs at it, and hands the service a RemoteMessage built
 * from key and value pairs. The notification the service posts is read back from Robolectric's
 * NotificationManager shadow. There its title, text, large icon and the intent wrapped in its
 * PendingIntent are checked.
 */
package com.dormeno.semerkandkitaplik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dormeno.semerkandkitaplik.activity.DetailActivity;
import com.dormeno.semerkandkitaplik.activity.MainActivity;
import com.dormeno.semerkandkitaplik.database.DataController;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import webservice.WebService;

public class FMServiceTest extends AppTestBase {
    private WebService webService;
    private FMService service;
    private NotificationManager manager;
    private ShadowNotificationManager notifications;

    @Before
    public void startWebServiceAndFMService() throws Exception {
        // This runs after the base class's @Before, so the two properties set here replace the
        // unused loopback address.
        webService = new WebService(new File("stubs/webservice"), 0);
        System.setProperty("webservice.url", webService.getUrl());
        System.setProperty("bulletin.url", webService.getUrl());
        service = Robolectric.buildService(FMService.class).create().get();
        manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notifications = shadowOf(manager);
    }

    @After
    public void stopWebService() {
        webService.stop();
    }

    @Test
    public void aMessageWithABookSyncsAndOpensThatBook() throws Exception {
        Notification notification = receive("id", "2", "title", "Yeni kitap", "message", "Osmanlı Tarihi çıktı");

        assertEquals("Yeni kitap", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Osmanlı Tarihi çıktı", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("id_from_notification"));
        assertEquals(1, notifications.size());
        // The message with a book id also syncs the data, which leaves six products stored from
        // the WebService's files.
        assertEquals(6, DataController.getCount());

        // receive returns the first notification shown, so the earlier one is cancelled before the
        // next message.
        manager.cancelAll();
        Intent next = shadowOf(receive("id", "3", "title", "Yeni kitap").contentIntent).getSavedIntent();
        assertEquals("3", next.getStringExtra("id_from_notification"));
    }

    @Test
    public void aLinkComesBeforeTheMainScreen() throws Exception {
        // This message carries both an id and a link, and the link wins: the intent is a VIEW of
        // the link. With neither key, as below, MainActivity opens.
        Intent link = shadowOf(receive("id", "2", "link", "http://books.example/kampanya").contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Uri.parse("http://books.example/kampanya"), link.getData());

        manager.cancelAll();
        Intent main = shadowOf(receive("title", "Duyuru").contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void aNamedImageBecomesTheLargeIconAndAMissingOneIsLeftOut() throws Exception {
        assertNotNull(receive("title", "Bülten", "imageUrl", "bulletin.png").getLargeIcon());

        manager.cancelAll();
        // An image the WebService cannot serve still yields a notification, only without a large
        // icon.
        assertNull(receive("title", "Bülten", "imageUrl", "missing.png").getLargeIcon());
    }

    /** Hands the service a message of these keys and values, and waits for its notification. */
    private Notification receive(String... keysAndValues) throws Exception {
        Map<String, String> data = new HashMap<>();
        // Keys and values alternate, so ("id", "2", "title", "Yeni kitap") gives {id=2, title=Yeni
        // kitap}; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keysAndValues.length; i += 2)
            data.put(keysAndValues[i], keysAndValues[i + 1]);
        service.onMessageReceived(new RemoteMessage(data));
        // The service does its work in the background, so the looper is run until a notification
        // appears, failing after 20 s.
        await(() -> notifications.size() > 0);
        return notifications.getAllNotifications().get(0);
    }
}

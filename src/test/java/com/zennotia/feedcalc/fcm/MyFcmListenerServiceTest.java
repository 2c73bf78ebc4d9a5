/*
 * Feeds FCM payloads straight into a created MyFcmListenerService and reads what it posts through
 * the shadowed NotificationManager. Both data messages and notification messages must post exactly
 * one notification, on a registered channel, with the launcher icon and accent colour, and with a
 * tap that opens SplashActivity. A data message missing its title or body posts nothing, and a new
 * token is written to SessionManager.
 */
package com.zennotia.feedcalc.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.zennotia.feedcalc.R;
import com.zennotia.feedcalc.activities.SplashActivity;
import com.zennotia.feedcalc.utils.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class MyFcmListenerServiceTest {

    private Context app;
    private NotificationManager manager;
    private ShadowNotificationManager notifications;
    /**
     * A new service is built for each test, so notification counts never carry over between tests.
     */
    private MyFcmListenerService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications = shadowOf(manager);
        // create() runs onCreate, so any setup the service does there is in place before messages
        // arrive.
        service = Robolectric.buildService(MyFcmListenerService.class).create().get();
    }

    /** The one notification posted, checked against the app's channel, icon, colour and tap. */
    private Notification posted() {
        // Exactly one notification, so a duplicate post also fails.
        assertEquals(1, notifications.size());
        Notification n = notifications.getAllNotifications().get(0);
        // A notification whose channel was never created returns null here.
        assertNotNull(manager.getNotificationChannel(n.getChannelId()));
        assertEquals(R.mipmap.ic_launcher, n.getSmallIcon().getResId());
        assertEquals(ContextCompat.getColor(app, R.color.colorAccent), n.color);
        // The shadow keeps the intent wrapped in the PendingIntent, so the tap target can be
        // compared without firing it.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        return n;
    }

    @Test
    public void dataMessageBecomesNotificationOpeningSplash() {
        // A pure data payload with title, body and noti_type, and no notification part.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("title", "Vaccination day")
                .addData("body", "Bring the herd at 9")
                .addData("noti_type", "messages")
                .build());

        Notification n = posted();
        assertEquals("Vaccination day", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Bring the herd at 9", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void dataMessageWithoutTitleOrBodyIsDropped() {
        // Body but no title: no notification is expected.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("body", "no title").addData("noti_type", "messages").build());
        // Title but no body or noti_type: no notification is expected either.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("title", "no body").build());
        assertEquals(0, notifications.size());
    }

    @Test
    public void notificationMessageBecomesNotification() {
        Bundle fields = new Bundle();
        fields.putString("from", "sender@fcm.googleapis.com");
        // These gcm.n.* keys make up the message's notification part, so this path runs without
        // any data entries.
        fields.putString("gcm.n.e", "1");
        fields.putString("gcm.n.title", "Update");
        fields.putString("gcm.n.body", "New videos are up");
        service.onMessageReceived(new RemoteMessage(fields));

        // The shared checks apply to this path too; only the body text is compared here.
        Notification n = posted();
        assertEquals("New videos are up", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void newTokenIsStored() {
        service.onNewToken("token-123");
        // A fresh SessionManager reads the token back, which shows it was stored rather than kept
        // only in the service.
        assertEquals("token-123", new SessionManager(app).getFCMID());
    }
}

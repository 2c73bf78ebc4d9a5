/*
 * Creates and deletes notification channels on Android 8.0 and later, where a notification must
 * name an existing channel; on older versions both methods do nothing. Application.onCreate calls
 * createNotificationChannels at each process start, and MyFcmListenerService posts on
 * CHANNEL_COMMON_MESSAGES.
 */
package com.zennotia.feedcalc.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public class NotificationChannels {

    public static final String CHANNEL_MESSAGES = "Messages";
    /**
     * Channel ID that MyFcmListenerService posts on; the user sees the CHANNEL_MESSAGES value as
     * its name.
     */
    public static final String CHANNEL_COMMON_MESSAGES = "JustAsk Notifications";

    public void createNotificationChannels(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel commonMessageChannel = new NotificationChannel(
                    CHANNEL_COMMON_MESSAGES,
                    CHANNEL_MESSAGES,    /* name */
                    NotificationManager.IMPORTANCE_HIGH);
            commonMessageChannel.setDescription("This channel for sample notification");
            NotificationChannel forMessage = new NotificationChannel
                    (
                            CHANNEL_MESSAGES,
                            CHANNEL_MESSAGES,    /* name */
                            NotificationManager.IMPORTANCE_HIGH);
            forMessage.setDescription("This channel for chat notification");
            NotificationManager manager = context.getSystemService(NotificationManager.class);

            // Creating a channel with an existing ID does not duplicate it, so repeating this at
            // every start keeps a single channel.
            manager.createNotificationChannel(commonMessageChannel);

        }
    }

    /**
     * type is taken as a channel ID, such as one of the constants above.
     */
    public void deleteChannelId(Context context, String type)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = context.getSystemService(NotificationManager.class);

            manager.deleteNotificationChannel(type);
        }
    }
}

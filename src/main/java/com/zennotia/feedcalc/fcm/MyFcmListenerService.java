/*
 * Receives Firebase Cloud Messaging events: a new token is saved through SessionManager, and
 * incoming messages become system notifications that open SplashActivity. A data payload is read
 * by parseDataResponse for its title and body. A notification payload supplies only its body,
 * paired with a fixed title. Both paths end in generateNotification, which posts on the channel
 * that NotificationChannels creates. A message carrying both payloads posts two notifications
 * under separate random IDs. Parse and build errors are caught and logged, so a malformed message
 * posts nothing instead of stopping the service.
 */
package com.zennotia.feedcalc.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zennotia.feedcalc.R;
import com.zennotia.feedcalc.activities.SplashActivity;
import com.zennotia.feedcalc.application.Application;
import com.zennotia.feedcalc.utils.AppDebugLog;
import com.zennotia.feedcalc.utils.SessionManager;

import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class MyFcmListenerService extends FirebaseMessagingService {
    private static final String TYPE_MESSAGE = "messages";
    private static final String TYPE_REVIEW_REQUEST = "review_request";
    private static final String TYPE_NEW_LEAD = "new_lead";
    private static final String TYPE_NEW_MESSAGE = "new_message";
    private static final String TYPE_SHARE_LOCATION = "share_location";
    private static final String TYPE_PLAN_ACTIVATED = "plan_activated";

    /**
     * Keys looked up in the data payload; parseDataResponse requires title and body and treats
     * noti_type as optional.
     */
    private String
            KEY_TITLE = "title",
            KEY_MESSAGE = "body",
            KEY_USER_ID = "user_id",
            KEY_TYPE = "noti_type",
            KEY_TYPE_ID = "typeId",
            KEY_STATUS = "body",
            KEY_DATA = "data";


    public MyFcmListenerService() {
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        AppDebugLog.print("FCM Token in onTokenRefresh : " + token);
        // The static context is set in Application.onCreate, which Android runs before any service
        // in the process starts.
        SessionManager sessionManager = new SessionManager(Application.getAppContext());
        sessionManager.setFCMID(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        AppDebugLog.print("in onMessageReceived");
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            AppDebugLog.print("Message data payload: " + remoteMessage.getData());
            final Map<String, String> data = remoteMessage.getData();
            AppDebugLog.print("data in onMessageReceived : " + data);
            if (data != null && data.size() > 0) {
                AppDebugLog.print("data size in onMessageReceived : " + data.size());
                // Only messages with at least one data entry are parsed; the title and body are
                // taken from this map.
                parseDataResponse(data);
            }
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            AppDebugLog.print("Message NotificationEntity Body: " + remoteMessage.getNotification().getBody());
            AppDebugLog.print("From: " + remoteMessage.getFrom());
            String message = remoteMessage.getNotification().getBody();
            // Empty or missing bodies are dropped, and the payload's own title is not read, so the
            // fixed string below is used every time.
            if (message != null && message.length() > 0) {
                String title = "FindurBizness";
                parseNotificationResponse(message, title);
            }
        }
    }

    /**
     * Passes the body and title on with an empty type and id, so the result looks the same as a
     * data message without a type.
     */
    private void parseNotificationResponse(String message, String title) {
        try {


            AppDebugLog.print("Content in onMessageReceived : " + title + " :  : " + message);
            Context context = Application.getAppContext();
            String notificationType = "";
            String id = "";
            generateNotification(context, title, message, notificationType, id);

        } catch (Exception e) {
            e.printStackTrace();
            AppDebugLog.print("Exception in parseFCMResponse : " + e.getLocalizedMessage());
        }
    }

    /**
     * Builds and posts one notification: tapping it opens SplashActivity, its ID is random, and
     * its expanded style is chosen by API level.
     */
    private void generateNotification(Context context, String title, String message, String notificationType, String extraData) {

        try {
            AppDebugLog.print("message in generateNotification : " + message);
            AppDebugLog.print("title in generateNotification : " + title);
            AppDebugLog.print("type in generateNotification : " + notificationType);
            AppDebugLog.print("userId in generateNotification : " + extraData);
            SessionManager session=new SessionManager(context);


            // this intent will open this application
            Intent intentMain = new Intent(context, SplashActivity.class);

            // If SplashActivity is already in the task, the activities above it are closed instead
            // of stacking another copy on top.
            intentMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Request code 0 with an equal intent each time means all these notifications share
            // one PendingIntent; a mutability flag is required when targeting Android 12 and
            // later.
            PendingIntent intentPending = PendingIntent.getActivity(Application.getAppContext(),
                    0, intentMain, PendingIntent.FLAG_MUTABLE);

            long when = System.currentTimeMillis();
            // assign the new notification with a random ID
            // this will ensure that we generate a new notification
            Random rand = new Random();
            // A new ID in 0..9999 per call keeps messages as separate notifications; if two draws
            // collide, the later notification replaces the earlier one.
            int randomNum = rand.nextInt(10000);

            // On Android 8 and later this ID must match a channel already created by
            // NotificationChannels, or the notification is not shown.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotificationChannels.CHANNEL_COMMON_MESSAGES)
                    .setAutoCancel(true)
                    .setWhen(when)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setLargeIcon(BitmapFactory.decodeResource(Application.getAppContext().getResources(),R.mipmap.ic_launcher))
                    .setContentIntent(intentPending);


            //Generate notification according to os level
            Notification notification;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setColor(ContextCompat.getColor(context, R.color.colorAccent));
            }
            // Both branches set the same BigTextStyle so long messages can be expanded; from
            // Nougat on the timestamp from setWhen is also shown explicitly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                notification = generateNougatNotification(builder, title, message);

            } else {
                notification = generateJellyBeanNotification(builder, title, message);

            }
            NotificationManager mNotificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            // getSystemService may return null, and then nothing is posted.
            if (mNotificationManager != null)
                mNotificationManager.notify(randomNum, notification);
        } catch (Exception e) {
            e.printStackTrace();
            AppDebugLog.print("Exception in generateNotification : " + e.getLocalizedMessage());
        }
    }

    private Notification generateNougatNotification(NotificationCompat.Builder builder, String title, String message) {

        builder.setShowWhen(true);
        builder.setStyle(new NotificationCompat.BigTextStyle()
                .setBigContentTitle(title)
                .bigText(message));
        return builder.build();
    }

    private Notification generateJellyBeanNotification(NotificationCompat.Builder builder, String title, String message) {

        builder.setStyle(new NotificationCompat.BigTextStyle()
                .setBigContentTitle(title)
                .bigText(message));
        return builder.build();
    }

    private void parseDataResponse(Map<String, String> map) {
        try {
            // getString throws when title or body is missing, and the catch below turns that into
            // a log line with no notification; noti_type falls back to an empty string. Example:
            // {title: "A", body: "B"} posts a notification titled A with text B.
            JSONObject dataObj = new JSONObject(map);
            String title = dataObj.getString(KEY_TITLE);
            String message = dataObj.getString(KEY_MESSAGE);
            String notificationType = dataObj.has(KEY_TYPE) ? dataObj.getString(KEY_TYPE) : "";
            AppDebugLog.print("title in onMessageReceived : " + title + " message : " + message + " notification type : " + notificationType);

            Context context = Application.getAppContext();
            generateNotification(context, title, message, notificationType, "");
        } catch (Exception ex) {
            ex.printStackTrace();
            AppDebugLog.print("Exception in parseFCMResponse : " + ex.getLocalizedMessage());
        }
    }

}

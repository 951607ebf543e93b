/*
 * Turns incoming Firebase Cloud Messaging messages into system notifications, and marks the app
 * unregistered when the messaging token changes. onMessageReceived hands each message to
 * sendNotification, which reads event, identifier and link from the data payload and builds a
 * scheme intent from them. It posts a notification only if the message has a notification part.
 * onNewToken sets isRegistered to false in the default shared preferences.
 */
package de.lordafen.app.lordafen.dataservices.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import de.lordafen.app.lordafen.R;

import app.logging.Logger;

import app.util.SchemeIntentFactory;

/**
 * Receives firebase messages and shows them as notifications.
 */
public class DefaultFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * called on a newly received message
     * @param remoteMessage
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        new StringBuilder().append("From: ").append(remoteMessage.getFrom());
        sendNotification(remoteMessage);
    }

    /**
     * called when the firebase messaging token is refreshed
     * @param token
     */
    @Override
    public void onNewToken(String token) {
        new StringBuilder().append("Refreshed token: ").append(token);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isRegistered", false);
        // apply saves asynchronously; the new token value itself is not stored here.
        editor.apply();
    }

    /**
     * create a notification with info from the received message
     * @param remoteMessage
     */
    private void sendNotification(RemoteMessage remoteMessage) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The builder and the channel created below must use this same ID, or on API 26 and later
        // the notification is not shown.
        String channelId = "default";
        // Cast to int, this becomes the notification ID, so a later message gets a new ID and adds
        // a notification instead of replacing one.
        long timeInMillisec = System.currentTimeMillis();
        Logger.log("FirebaseMessaging", "DataPayload of Message: " + remoteMessage.getData().toString());
        // Keys come from string resources; a missing identifier makes toUpperCase throw
        // NullPointerException, while event and link are passed on as read, possibly null.
        Intent schemeIntent = SchemeIntentFactory.createSchemeIntent(
                this,
                remoteMessage.getData().get(getString(R.string.event)),
                remoteMessage.getData().get(getString(R.string.identifier)).toUpperCase(),
                remoteMessage.getData().get(getString(R.string.link)),
                true
        );
        // NEW_TASK is required to start an activity from a service context; CLEAR_TOP removes
        // activities above an existing instance of the target.
        schemeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // FLAG_CANCEL_CURRENT cancels a matching earlier PendingIntent before this one is made.
        PendingIntent action = PendingIntent.getActivity(this, 0, schemeIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Nothing is shown when getNotification() returns null, though the intent is still built
        // above.
        if (remoteMessage.getNotification() != null) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(remoteMessage.getNotification().getTitle())
                    .setContentText(remoteMessage.getNotification().getBody())
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setDefaults(23)
                    .setContentIntent(action);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                manager.createNotificationChannel(new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT));
            }

            manager.notify((int) timeInMillisec, builder.build());
        }
    }
}

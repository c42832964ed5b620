/*
 * Turns incoming Firebase Cloud Messaging messages into system notifications that open
 * HomeActivity. onMessageReceived accepts only messages that carry a notification payload with a
 * non-null body, and sendNotification builds the notification from that payload's title and body.
 * An optional "url" entry in the data payload is passed along as an Intent extra. On Android O and
 * later a high-importance channel is created before posting, and every notification uses id 0, so
 * each new one replaces the last one still shown.
 */
package com.valmenex.checklists.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.valmenex.checklists.R;
import com.valmenex.checklists.view.home.HomeActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage message) {
        // Messages with no notification payload, such as data-only messages, or with a null body
        // produce no notification.
        if (message.getNotification() != null) {
            if (message.getNotification().getBody() != null) {
                // Logs the body at error level under the FIREBASE tag before showing the
                // notification.
                Log.e("FIREBASE", "Message Notification Body: " + message.getNotification().getBody());
                sendNotification(message);
            }
        }
    }

    private void sendNotification(RemoteMessage message) {
        Intent intent;
        RemoteMessage.Notification notification = message.getNotification();
        intent = new Intent(this, HomeActivity.class);

        // CLEAR_TOP closes any activities above an existing HomeActivity in the task, so
        // HomeActivity ends up on top instead of under them.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The url is copied only when present, so HomeActivity receives no url extra when the data
        // payload lacks one.
        if (message.getData().get("url") != null) {
            intent.putExtra("url", message.getData().get("url"));
        }
        // FLAG_ONE_SHOT lets this PendingIntent be sent only once; FLAG_UPDATE_CURRENT gives an
        // untapped earlier one this message's url.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Both builder branches use the device's default notification sound.
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // The builders and the channel share this id, so on O and later the notification is posted
        // into the channel created below.
        String NOTIFICATION_CHANNEL_ID = "my_Tamam_channel_id_01";
        NotificationCompat.Builder notificationBuilder = null;
        // setAutoCancel(true) in both branches removes the notification when tapped, which also
        // fires the one-shot PendingIntent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(notification.getTitle())
                    .setContentText(notification.getBody())
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);

        } else {

            notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(notification.getTitle())
                    .setContentText(notification.getBody())
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);
        }

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // On O and later a notification is shown only in an existing channel, so the channel is
        // created before notify; creating a channel whose id already exists does not reset
        // settings the user has changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {


            NotificationChannel notificationChannel = new NotificationChannel(
                    NOTIFICATION_CHANNEL_ID,
                    "My Notifications",
                    NotificationManager.IMPORTANCE_HIGH);
            // Configure the notification channel.
            notificationChannel.setDescription("Sync all group images to download");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.BLUE);
            // The vibration pattern is no delay, vibrate 1000 ms, pause 500 ms, then vibrate 1000
            // ms.
            notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            notificationChannel.enableVibration(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // The fixed id 0 means each new message replaces the previous notification from this
        // service rather than adding another.
        notificationManager.notify(0, notificationBuilder.build());
    }
}

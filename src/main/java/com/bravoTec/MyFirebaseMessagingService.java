/*
 * Turns each incoming push message into a system notification. A message with a data payload is
 * converted to JSON, and handleDataMessage picks the screen to open from its docId and uses its
 * title as the text. A message without data uses the notification body, or an empty text when
 * there is none, and opens SplashScreen. sendNotification then builds the notification around a
 * PendingIntent for the chosen screen.
 */
package com.bravoTec;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.e(TAG, "From: Notification data");
            try {
                Map<String, String> params = remoteMessage.getData();
                // The data map becomes a JSONObject so that getInt can parse docId from its string
                // value; for example, "42" gives 42.
                JSONObject object = new JSONObject(params);
                handleDataMessage(object);
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }

        }

        // Otherwise treat it as a notification payload.
        else {
            Log.e(TAG, "From: Notification message");
            Intent i = new Intent(getApplicationContext(), SplashScreen.class);
            sendNotification(remoteMessage.getNotification() != null? remoteMessage.getNotification().getBody():"", i);

        }
    }


    private void handleDataMessage(JSONObject json) {
        Log.e(TAG, "push json: " + json.toString());
        try {
            int idArticle = json.getInt("docId");
            String Msg = json.getString("title");
            Intent i;
            // A docId of 0 means no article, so the notification opens BravoTecActivity. Any other
            // id opens MessageReceivedActivity with the id as "articleId". A missing docId or
            // title throws JSONException, which is logged, and no notification is shown.
            if(idArticle != 0){
                i = new Intent(getApplicationContext(), MessageReceivedActivity.class);
                Bundle objetbunble = new Bundle();
                objetbunble.putInt("articleId", idArticle);
                i.putExtras(objetbunble);
            }
            else{
                i = new Intent(getApplicationContext(), BravoTecActivity.class);
            }

            sendNotification(Msg, i);
        } catch (JSONException e) {
            Log.e(TAG, "Json Exception: " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    private void sendNotification(String messageBody, Intent intent) {
        // The same random number serves as both the PendingIntent request code and the
        // notification id. A new notification therefore normally gets its own entry and keeps its
        // own intent extras instead of replacing an earlier one.
        int notifID =   new Random().nextInt();
        // If the target activity is already in the task, the activities above it are closed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this intent be used only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notifID , intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.icon_app)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        notificationManager.notify(notifID, notificationBuilder.build());
    }
}

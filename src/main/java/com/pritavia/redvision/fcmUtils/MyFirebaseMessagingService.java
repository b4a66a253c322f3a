/*
 * Handles incoming FCM data messages, but only while the stored login status reads "Login" (case
 * is ignored). It wraps the data map in a JSON object and posts a system notification: a plain one
 * when "image" is empty or absent, otherwise one that shows a downloaded big picture. Tapping the
 * notification opens the dashboard (or the login screen) with title, message and image URL extras.
 * After each post, broadcastNotification raises a count kept in shared preferences and sends a
 * local "_notification" broadcast with the same fields, so parts of the running app can react. The
 * bitmap field is written by showImageNotification just before it is used in that same call.
 */
package com.pritavia.redvision.fcmUtils;

import android.support.v4.content.LocalBroadcastManager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.pritavia.redvision.R;
import com.pritavia.redvision.activity.DashboardActivity;
import com.pritavia.redvision.activity.LoginActivity;
import com.pritavia.redvision.utils.AppPreferences;
import com.pritavia.redvision.utils.ViewHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Picture for the image notification currently being built. It is null when the download fails
     * or the bytes don't decode as an image.
     */
    Bitmap notificationBitmap;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage){
        Log.e(TAG, "From: " + remoteMessage.getFrom());
        Log.d(TAG, "Notification Message Body: " + remoteMessage.getData());
        Map<String, String> data = remoteMessage.getData();
        // Wrapping the map lets the show methods use optString, which returns "" for a missing key
        // instead of null.
        JSONObject json = new JSONObject(data);
        Log.e("JSON_OBJECT", "..." + json.toString());

        // Messages that arrive under any other status are dropped, with no notification, no
        // broadcast and no count increment.
        if (AppPreferences.getLoginStatus(this).equalsIgnoreCase("Login")) {
            // A payload with no "image" key gives "" here, so it takes the plain path.
            if (ViewHelper.isNullOrEmpty(json.optString("image"))) {
                showPlainNotification(json);
            } else {
                showImageNotification(json);
            }
        }
    }

    private void showPlainNotification(JSONObject object) {
        Intent intent = new Intent();
        if (AppPreferences.getLoginStatus(this).equalsIgnoreCase("Login")) {
            intent = new Intent(this, DashboardActivity.class);
            // The "notification" extra marks the launch as coming from a notification. Title,
            // message and imageUrl copy the payload; imageUrl is "" on this path.
            intent.putExtra("notification", "notification");
            intent.putExtra("title", object.optString("title"));
            intent.putExtra("message", object.optString("message"));
            intent.putExtra("imageUrl", object.optString("image"));
        }else{
            intent = new Intent(this, LoginActivity.class);
            intent.putExtra("notification", "notification");
        }
        // If the target activity already exists in the task, the activities above it are closed
        // instead of stacking another copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // IDs come from 0–99. When two notifications draw the same number, the newer one replaces
        // the older.
        // Random ID for the notification
        int notifyID = (new Random()).nextInt(100);
        // The id as request code gives each notification its own PendingIntent; a newer one of the
        // same id takes its extras. FLAG_ONE_SHOT lets it fire only once, so a second tap on the
        // same notification does nothing.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notifyID, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        // The lookup happens on every message; the result is used below both for channel creation
        // and for posting.
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26+ a notification must name an existing channel. Creating an id that already
            // exists does not reset its importance, lights or vibration, so changes to these
            // values won't reach devices that already have the channel.
            NotificationChannel notificationChannel = new NotificationChannel("101", "Notification", NotificationManager.IMPORTANCE_MAX);
            notificationChannel.setDescription("Bluecrest Notifications");
            notificationChannel.enableLights(true);
            // Timings are in milliseconds: wait 0, vibrate 1000, pause 500, vibrate 1000.
            notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            notificationChannel.enableVibration(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder mNotificationBuilder = null;

        // Channel "101" matches the one created above; older versions ignore the id. Priority 2
        // equals PRIORITY_MAX, which governs devices below API 26, where channels don't exist.
        mNotificationBuilder = new NotificationCompat.Builder(this, "101")
                .setContentTitle(object.optString("title"))
                .setContentText((CharSequence) object.optString("message"))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(object.optString("message")))
                .setAutoCancel(true)
                .setPriority(2)
                .setSound(notificationSound)
                .setContentIntent(pendingIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mNotificationBuilder.setSmallIcon(R.mipmap.app_icon);
        } else {
            mNotificationBuilder.setSmallIcon(R.mipmap.app_icon);
        }

        // Posting with an id that is already on screen replaces that notification. The count and
        // broadcast below run only after a successful post.
        notificationManager.notify(notifyID, mNotificationBuilder.build());
        broadcastNotification(object);
    }

    private void showImageNotification(JSONObject object) {
        Intent intent = new Intent();
        if (AppPreferences.getLoginStatus(this).equalsIgnoreCase("Login")) {
            intent = new Intent(this, DashboardActivity.class);
            intent.putExtra("notification", "notification");
            intent.putExtra("title", object.optString("title"));
            intent.putExtra("message", object.optString("message"));
            intent.putExtra("imageUrl", object.optString("image"));
        }else{
            intent = new Intent(this, LoginActivity.class);
            intent.putExtra("notification", "notification");
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Random ID for the notification, also the request code of its own PendingIntent
        int notifyID = (new Random()).nextInt(100);
        // Same intent, extras and PendingIntent setup as the plain path.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notifyID, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            // Blocking download. onMessageReceived runs off the main thread. A malformed URL is
            // also an IOException, and on failure the field is cleared so no picture is shown.
            URL url = new URL(object.optString("image"));
            InputStream in = (InputStream) url.getContent();
            try {
                // decodeStream returns null rather than throwing when the bytes are not an image.
                notificationBitmap = BitmapFactory.decodeStream(in);
            } finally {
                // Closing in finally releases the connection's stream even if decoding throws.
                in.close();
            }
        } catch (IOException e) {
            notificationBitmap = null;
            e.printStackTrace();
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Image notifications use their own channel "102", configured the same way as "101".
            NotificationChannel notificationChannel = new NotificationChannel("102", "Notification", NotificationManager.IMPORTANCE_MAX);
            notificationChannel.setDescription("Bluecrest Notifications");
            notificationChannel.enableLights(true);
            notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            notificationChannel.enableVibration(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder mNotificationBuilder = new NotificationCompat.Builder(this);
        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Each setStyle call replaces the one before, so only the last one decides the expanded
        // layout: the big picture alone, without the summary text or the big text.
        mNotificationBuilder = new NotificationCompat.Builder(this, "102")
                .setContentTitle(object.optString("title"))
                .setContentText((CharSequence) object.optString("message"))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(object.optString("message")))
                .setStyle(new NotificationCompat.BigPictureStyle().setSummaryText(object.optString("message")))
                .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(notificationBitmap)) //set BigPicture
                .setAutoCancel(true)
                .setPriority(2)
                .setSound(notificationSound)
                .setContentIntent(pendingIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mNotificationBuilder.setSmallIcon(R.mipmap.app_icon);
        } else {
            mNotificationBuilder.setSmallIcon(R.mipmap.app_icon);
        }

        // A failure while building or posting is only logged, so the count is still raised and the
        // broadcast still sent.
        try {
            notificationManager.notify(notifyID, mNotificationBuilder.build());
        } catch (Exception e) {
            Log.e("==================", e.toString());
        }
        broadcastNotification(object);
    }

    /**
     * Name of the private shared-preferences file that holds the running notification count under
     * "notification_count".
     */
    public static final String PREFS_NAME = "CountPrefrence";

    // Get Data — reading data
    public int loadNotificationCount(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns 0 until a count has been saved, so the first broadcast carries 1.
        return settings.getInt("notification_count", 0);
    }

    // Set Data — saving data
    public int saveNotificationCount(Context context, int count) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("notification_count", count);
        // commit writes synchronously, so the next load sees the new value. The method returns the
        // count it was given, not a re-read value.
        editor.commit();
        return count;
    }

    // Increments the stored count and broadcasts the notification locally
    private void broadcastNotification(JSONObject jsonObject) {
        // Example: a stored 4 is read, becomes 5, is saved, and 5 is sent as the "count" extra.
        int count = loadNotificationCount(this);
        count = count + 1;
        saveNotificationCount(this, count);

        Log.e("NotificationCount", "" + count);
        // Only receivers registered in this app process for the "_notification" action get this
        // intent.
        Intent intent = new Intent("_notification");
        intent.putExtra("count", count);
        intent.putExtra("notification", "notification");
        intent.putExtra("title", jsonObject.optString("title"));
        intent.putExtra("message", jsonObject.optString("message"));
        intent.putExtra("imageUrl", jsonObject.optString("image"));
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

}

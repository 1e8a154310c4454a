package com.mirevik.mods.forminecraftpe.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.mirevik.mods.forminecraftpe.R;
import com.mirevik.mods.forminecraftpe.ui.activity.SplashActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Random;

/**
 * The daily notification scheduled by BottomActivity and HomeActivity. The gift ("coinget") and the
 * notification texts ("object", a JSON array of {"title", "message"}) are the values those screens
 * last saved in "MySharedPref". Tapping it opens SplashActivity with the coins as Noti_coin.
 */
public class AlarmNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences prefs = context.getSharedPreferences("MySharedPref", Context.MODE_PRIVATE);
        int coins = prefs.getInt("coinget", 0);
        String title = context.getString(R.string.app_name);
        String message = "You have received " + coins + " Coins as Gift , Please Collect Coins.";
        try {
            // Missing or malformed JSON throws and is only logged, leaving the app name and the
            // coin message.
            JSONArray array = new JSONArray(prefs.getString("object", ""));
            if (array.length() > 0) {
                // One entry is picked at random per alarm. A missing title or message falls back
                // only for that field.
                JSONObject item = array.getJSONObject(new Random().nextInt(array.length()));
                title = item.optString("title", title);
                message = item.optString("message", message);
            }
        } catch (JSONException e) {
            Log.d("AlarmNotification", "onReceive: " + e);
        }

        // channel "notify" is made by the screen that schedules this alarm
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent open = new Intent(context, SplashActivity.class);
        open.putExtra("Noti_coin", coins);
        // NEW_TASK is needed to start an activity from a receiver; CLEAR_TASK leaves the splash as
        // the only screen.
        open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 with UPDATE_CURRENT keeps one PendingIntent, so the latest coin count
        // replaces the old extra. Newer Android releases require a mutability flag.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "notify")
                .setSmallIcon(android.R.drawable.star_on)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // Fixed id 1: each alarm replaces the previous notification instead of adding another.
        notificationManager.notify(1, builder.build());
    }
}

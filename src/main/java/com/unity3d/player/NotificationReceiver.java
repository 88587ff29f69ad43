package com.unity3d.player;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

/**
 * Shows the scheduled notification and re-arms it when the alarm was marked repeating.
 */
public class NotificationReceiver extends BroadcastReceiver {

    public static final String CHANNEL_ID = "android_channel_sortball";
    public static final long TIME_INTERVAL = 24 * 60 * 60 * 1000; // A day in milliseconds

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("abc", "NotificationReceiver receive");
        boolean repeat = intent.getBooleanExtra("repeat", false);
        if (repeat) {
            // The next alarm is set 24 h after this delivery, not after the first scheduled time,
            // so any delivery delay carries into later days.
            callAlarmTime(context, intent.getStringExtra("title"), intent.getStringExtra("text"),System.currentTimeMillis() + TIME_INTERVAL, intent.getIntExtra("id", 0), true);
        }

        Intent intentAction = new Intent(context, CustomActivity.class);
        intentAction.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // The notification id is the request code, so each notification has its own content
        // PendingIntent. It is immutable on API 31+ and one-shot below.
        int pendingFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                PendingIntent.FLAG_IMMUTABLE :
                PendingIntent.FLAG_ONE_SHOT;
        PendingIntent pendingIntent = PendingIntent.getActivity(context, intent.getIntExtra("id", 0), intentAction, pendingFlags);
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, CHANNEL_ID)
                        .setSmallIcon(R.drawable.icon_big)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_big))
                        .setContentTitle(intent.getStringExtra("title"))
                        .setContentText(intent.getStringExtra("text"))
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(intent.getStringExtra("text")))
                        .setPriority(NotificationCompat.PRIORITY_HIGH);

        // notificationId is a unique int for each notification that you must define
        int notificationId = intent.getIntExtra("id", 0);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.notify(notificationId, builder.build());

    }

    /**
     * The id is the PendingIntent request code, so there is one pending alarm per id, and setting
     * an equal PendingIntent replaces the earlier alarm and its extras. Below API 23 nothing is
     * scheduled.
     */
    public static void callAlarmTime(Context context, String title, String text, long timeInMillisec, int id, boolean repeat) {
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.putExtra("title", title);
        intent.putExtra("text", text);
        intent.putExtra("repeat", repeat);
        intent.putExtra("id", id);

        PendingIntent pendingIntent;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        }

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // for 23 api and up
            Log.e("abc", "NotificationReceiver send " + id + " " + timeInMillisec);
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeInMillisec, pendingIntent);
        }

    }

    /**
     * FLAG_NO_CREATE returns null when no matching PendingIntent exists, and then there is nothing
     * to cancel. Extras are not compared when matching, so this intent without extras still finds
     * the alarm. The mutability and one-shot flags are compared, so they are those of
     * callAlarmTime.
     */
    public static void cancelAlarm(Context context, int id) {

            // must match the intent built in callAlarmTime to find its PendingIntent
            Intent intent = new Intent(context, NotificationReceiver.class);

            int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                    PendingIntent.FLAG_MUTABLE :
                    PendingIntent.FLAG_ONE_SHOT;
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, flags | PendingIntent.FLAG_NO_CREATE);

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            if (pendingIntent != null) {
                alarmManager.cancel(pendingIntent);
            }

    }
}

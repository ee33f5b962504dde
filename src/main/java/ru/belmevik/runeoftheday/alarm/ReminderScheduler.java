/*
 * Arms, disarms and delivers the daily reminder. scheduleReminder first calls cancelReminder, then
 * enables the receiver component and sets an inexact daily RTC_WAKEUP alarm for the next
 * occurrence of the given time. cancelReminder disables AlarmReceiver and cancels its alarm. Both
 * build the broadcast PendingIntent with request code 100, so when cls is AlarmReceiver they
 * address the same alarm.
 */
package ru.belmevik.runeoftheday.alarm;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import java.util.Calendar;

import ru.belmevik.runeoftheday.MainActivity;
import ru.belmevik.runeoftheday.R;

public class ReminderScheduler {

    static void cancelReminder(Context context) {

        // Disabling the receiver component also stops it from getting BOOT_COMPLETED, so a
        // turned-off reminder is not re-armed after a reboot.
        ComponentName receiver = new ComponentName(context, AlarmReceiver.class);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);

        // This must match the PendingIntent from scheduleReminder (same component, request code
        // 100) for AlarmManager.cancel to find the alarm; flags take no part in that match.
        Intent intent = new Intent(context, AlarmReceiver.class);
        PendingIntent sender;
        // FLAG_IMMUTABLE exists from API 23, so older versions pass FLAG_UPDATE_CURRENT alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            sender = PendingIntent.getBroadcast(context, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            sender = PendingIntent.getBroadcast(context, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(sender);
        // Also cancels the PendingIntent itself, not only the alarm that uses it.
        sender.cancel();
    }

    /**
     * Does nothing when the actual flag is off; otherwise it schedules at the stored actual time.
     */
    public static void rescheduleIfEnabled(Context context) {
        ReminderPrefs prefs = ReminderPrefs.getInstance(context);

        if (prefs.isActualReminderEnabled()) {
            scheduleReminder(context, AlarmReceiver.class, prefs.getActualHour(), prefs.getActualMinute());
        }
    }

    static void scheduleReminder(Context context, Class<?> cls, int hour, int min) {
        Log.d("NotificationScheduler", "setReminder: hour : " + hour + " min : " + min);
        // Example: at 09:00 with hour 8 and min 30, today's 08:30 is earlier than now, so a day is
        // added and the first alarm is tomorrow at 08:30; at 07:00 it stays today. Only seconds
        // are zeroed, so milliseconds keep their current value.
        Calendar calendar = Calendar.getInstance();

        Calendar setcalendar = Calendar.getInstance();
        setcalendar.set(Calendar.HOUR_OF_DAY, hour);
        setcalendar.set(Calendar.MINUTE, min);
        setcalendar.set(Calendar.SECOND, 0);

        // cancel already scheduled reminders
        cancelReminder(context);

        // An exactly equal time is not before now, so the alarm stays on today.
        if (setcalendar.before(calendar))
            setcalendar.add(Calendar.DATE, 1);

        // Enable a receiver

        ComponentName receiver = new ComponentName(context, cls);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);

        Intent intent = new Intent(context, cls);
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getBroadcast(context, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(context, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // Repeat every day.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                setcalendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
                pendingIntent);
    }

    static void showNotification(Context context, Class<?> cls, String title, String subText) {

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        RemoteViews simpleContentView = new RemoteViews(context.getPackageName(), R.layout.notification_normal_layout);
        simpleContentView.setTextViewText(R.id.title_normal, title);
        simpleContentView.setTextViewText(R.id.content_normal, subText);

        // Build Channel ID
        String CHANNEL_ID = "my_channel_id_01";
        // The user-visible name of the channel.
        CharSequence name = "My Notifications";
        // The user-visible description of the channel.
        String Description = "Channel description";
        int importance = NotificationManager.IMPORTANCE_HIGH;

        // Channels exist only from API 26; recreating one whose ID already exists leaves its
        // importance unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);

            // Configure the notification channel.
            mChannel.setDescription(Description);
            mChannel.enableLights(true);
            // Sets the notification light color for notifications posted to this
            // channel, if the device supports this feature.
            mChannel.setLightColor(Color.RED);

            mChannel.setVibrationPattern(new long[]{0});
            mChannel.enableVibration(true);
            notificationManager.createNotificationChannel(mChannel);

        }


        // Tapping opens MainActivity through request code 100 with FLAG_UPDATE_CURRENT, so
        // repeated notifications reuse one PendingIntent.
        Intent notificationIntent = new Intent(context, MainActivity.class);


        PendingIntent pendingIntent;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getActivity(context, 100, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(context, 100, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }


        int icon = R.mipmap.rune_icon;

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setCustomContentView(simpleContentView)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(icon)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), icon))
                .setTicker("Hearty365")
                .setContentIntent(pendingIntent)
                        .setContentInfo("Info");

        // The fixed ID of 100 means a new reminder replaces the previous one instead of stacking.
        notificationManager.notify(100, notificationBuilder.build());
    }
}

/*
 * Reacts to two kinds of broadcast. After a device boot it re-arms the daily reminder at the
 * stored actual hour and minute. For any other broadcast, including one with no action, it posts a
 * reminder notification dated today in Russian, German or English.
 */
package ru.belmevik.runeoftheday.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import ru.belmevik.runeoftheday.LanguageHelper;
import ru.belmevik.runeoftheday.MainActivity;

import app.links.DateUtils;

public class AlarmReceiver extends BroadcastReceiver {
    String tag;

    public AlarmReceiver() {
        tag = "AlarmReceiver";
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // A null action or context skips the boot check and falls through to the notification
        // path.
        if (intent.getAction() != null && context != null) {
            if (intent.getAction().equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED)) {
                Log.d(tag, "onReceive: BOOT_COMPLETED");

                // set next remind after Reboot
                ReminderPrefs prefs = ReminderPrefs.getInstance(context);
                ReminderScheduler.scheduleReminder(context, AlarmReceiver.class, prefs.getActualHour(), prefs.getActualMinute());
                // Returning here keeps a reboot from also posting a notification.
                return;
            }
        }
        Log.d(tag, "onReceive: ");
        // The title is the same formatted date in every language and only the message text
        // changes; any language other than "ru" or "de" gets English.
        if (LanguageHelper.getLanguage(context).equals("ru")) {
            String title = DateUtils.formatLocalized(DateUtils.today());
            String message = "Выберите руну дня на " + DateUtils.formatLocalized(DateUtils.today());
            ReminderScheduler.showNotification(context, MainActivity.class, title, message);
        } else if (LanguageHelper.getLanguage(context).equals("de")) {
            String title = DateUtils.formatLocalized(DateUtils.today());
            String message = "Rune auswählen für " + DateUtils.formatLocalized(DateUtils.today());
            ReminderScheduler.showNotification(context, MainActivity.class, title, message);
        } else {
            String title = DateUtils.formatLocalized(DateUtils.today());
            String message = "Please choose Rune for " + DateUtils.formatLocalized(DateUtils.today());
            ReminderScheduler.showNotification(context, MainActivity.class, title, message);
        }
    }
}

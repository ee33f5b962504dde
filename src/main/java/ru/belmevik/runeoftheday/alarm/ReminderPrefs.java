/*
 * Singleton over the private "RemindMePref" SharedPreferences, holding two copies of the reminder
 * settings. The actual hour, minute and on/off flag are what scheduling uses. The picked values
 * are what the settings dialog and the time picker edit until OK copies them over. Unset values
 * default to 08:30 and enabled.
 */
package ru.belmevik.runeoftheday.alarm;

import android.content.Context;
import android.content.SharedPreferences;

public class ReminderPrefs {
    private SharedPreferences sharedPrefs;
    private SharedPreferences.Editor editor;

    /**
     * Created from the first context passed to getInstance; later contexts are ignored.
     */
    private static ReminderPrefs instance;

    private ReminderPrefs(Context context) {
        sharedPrefs = context.getSharedPreferences("RemindMePref", Context.MODE_PRIVATE);
        // One editor is shared by all setters, and each setter commits at once, so the value is
        // written synchronously before the setter returns.
        editor = sharedPrefs.edit();
    }

    static ReminderPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new ReminderPrefs(context);
        }
        return instance;
    }

    boolean isReminderEnabled() {
        // Reads the same key as isActualReminderEnabled, so both always return the same value.
        return sharedPrefs.getBoolean("actualReminderStatus", true);
    }

    int getActualHour() {
        return sharedPrefs.getInt("actualHour", 8);
    }

    int getActualMinute() {
        return sharedPrefs.getInt("actualMin", 30);
    }

    int getPickedHour() {
        return sharedPrefs.getInt("pikedHour", 8);
    }

    int getPickedMinute() {
        return sharedPrefs.getInt("pickedMin", 30);
    }

    boolean isPickedReminderEnabled() {
        return sharedPrefs.getBoolean("pickedReminder", true);
    }

    boolean isActualReminderEnabled() {
        return sharedPrefs.getBoolean("actualReminderStatus", true);
    }

    void setActualHour(int hourOfDay) {
        editor.putInt("actualHour", hourOfDay);
        editor.commit();
    }

    void setActualMinute(int minute) {
        editor.putInt("actualMin", minute);
        editor.commit();
    }

    void setPickedHour(int hour) {
        editor.putInt("pikedHour", hour);
        editor.commit();
    }

    void setPickedMinute(int minute) {
        editor.putInt("pickedMin", minute);
        editor.commit();
    }

    void setPickedReminderEnabled(boolean status) {
        editor.putBoolean("pickedReminder", status);
        editor.commit();
    }

    void setActualReminderEnabled(boolean status) {
        editor.putBoolean("actualReminderStatus", status);
        editor.commit();
    }
}

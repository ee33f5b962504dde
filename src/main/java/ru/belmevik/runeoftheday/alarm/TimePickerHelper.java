/*
 * Opens a 24-hour TimePickerDialog preset to the current time. When a time is set, it stores it as
 * the picked hour and minute in ReminderPrefs and writes it into the given TextView. The schedule
 * changes only when the settings dialog's OK copies the picked values.
 */
package ru.belmevik.runeoftheday.alarm;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

public class TimePickerHelper {

    private static String formatTwoDigits(int number) {
        if (number >= 10) {
            return String.valueOf(number);
        }
        return "0" + String.valueOf(number);
    }


    static void showTimePicker(final Context context, final TextView timeView) {
        Calendar calendar = Calendar.getInstance();

        TimePickerDialog timePickerDialog = new TimePickerDialog(context,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        ReminderPrefs prefs = ReminderPrefs.getInstance(context);

                        prefs.setPickedHour(hourOfDay);
                        prefs.setPickedMinute(minute);

                        // E.g. 9 and 5 become "09:05"; unlike the dialog's "%s : %s", this text
                        // has no spaces around the colon.
                        timeView.setText(String.format("%s:%s", formatTwoDigits(hourOfDay), formatTwoDigits(minute)));

                    }
                },
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                true);

        timePickerDialog.setTitle("Set Alarm Time");
        timePickerDialog.show();
    }

}

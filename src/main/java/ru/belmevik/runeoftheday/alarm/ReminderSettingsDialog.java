package ru.belmevik.runeoftheday.alarm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import ru.belmevik.runeoftheday.LanguageHelper;
import ru.belmevik.runeoftheday.R;

/**
 * The dialog edits "picked" values. Only OK copies them into the "actual" values that drive
 * scheduling.
 */
public class ReminderSettingsDialog extends Dialog implements android.view.View.OnClickListener {

    private ReminderPrefs preferences;
    private Button okButton, cancelButton;
    private Switch reminderSwitch;
    private TextView timeView;
    private Context activity;

    public ReminderSettingsDialog(Activity activity) {
        super(activity);
        preferences = ReminderPrefs.getInstance(getContext());
        this.activity = activity;

    }

    /**
     * Zero-pads one-digit values: 7 becomes "07", 12 stays "12".
     */
    private static String padTwoDigits(int number) {
        if (number >= 10) {
            return String.valueOf(number);
        }
        return "0" + String.valueOf(number);
    }

    @Override
    public void onClick(View view) {
        if (view == timeView) {
            TimePickerHelper.showTimePicker(getContext(), timeView);
        } else if (view == reminderSwitch) {
            if (reminderSwitch.isChecked()) {
                // Written immediately; the next opening starts it again from the stored flag.
                preferences.setPickedReminderEnabled(true);
                timeView.setClickable(true);
                timeView.setTextColor(ContextCompat.getColor(activity, R.color.colorDialogTime));
            } else {
                preferences.setPickedReminderEnabled(false);
                timeView.setClickable(false);
                timeView.setTextColor(Color.GRAY);
            }
        } else if (view == okButton) {

            // The stored flag comes from the picked value, which starts from the stored one when
            // the dialog opens. The schedule decision below reads the switch state itself.
            preferences.setActualReminderEnabled(preferences.isPickedReminderEnabled());

            if (reminderSwitch.isChecked()) {
                preferences.setActualMinute(preferences.getPickedMinute());
                preferences.setActualHour(preferences.getPickedHour());
                // Schedules with the picked time just copied into the actual time. After a reboot,
                // AlarmReceiver reschedules from those actual values.
                ReminderScheduler.scheduleReminder(getContext(), AlarmReceiver.class
                        , preferences.getPickedHour(), preferences.getPickedMinute());
            } else {
                ReminderScheduler.cancelReminder(getContext());
            }
            this.dismiss();
        } else if (view == cancelButton) {

            // Leaves the actual values untouched; picked values already written are reset from
            // them when the dialog opens again.
            this.dismiss();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so the layout is inflated afterwards.
        LanguageHelper.applyLanguage(activity);
        setContentView(R.layout.set_notification_dialog);
        timeView = findViewById(R.id.timePickerTextView);
        okButton = findViewById(R.id.customDialogOk);
        cancelButton = findViewById(R.id.customDialogCancel);
        reminderSwitch = findViewById(R.id.notificationSwitch);

        // The picked values start from the stored ones, so OK confirms what the dialog shows.
        preferences.setPickedReminderEnabled(preferences.isReminderEnabled());
        preferences.setPickedHour(preferences.getActualHour());
        preferences.setPickedMinute(preferences.getActualMinute());

        String hour = padTwoDigits(preferences.getActualHour());
        String minute = padTwoDigits(preferences.getActualMinute());
        // Shown as "08 : 30" with spaces, while TimePickerHelper writes "08:30" without them.
        timeView.setText(String.format("%s : %s", hour, minute));


        timeView.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        reminderSwitch.setOnClickListener(this);


        // setChecked does not fire the click listener, so this initial state writes nothing more
        // to preferences.
        if (preferences.isReminderEnabled()) {
            reminderSwitch.setChecked(true);
            timeView.setClickable(true);
            timeView.setTextColor(ContextCompat.getColor(activity, R.color.colorDialogTime));
        } else {
            reminderSwitch.setChecked(false);
            timeView.setClickable(false);
            timeView.setTextColor(Color.GRAY);
        }
    }
}

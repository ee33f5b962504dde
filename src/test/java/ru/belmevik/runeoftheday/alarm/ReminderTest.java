/*
 * Tests the daily reminder under Robolectric by driving SettingsActivity's reminder dialog with
 * clicks, or by calling AlarmReceiver directly. Results are read back from the shadow
 * AlarmManager, the NotificationManager and ReminderPrefs. openReminderDialog and pickTime wrap
 * the click sequences, and assertDailyAt is the shared check on every scheduled alarm. setUp runs
 * before each test, so the fields always refer to that test's application.
 */
package ru.belmevik.runeoftheday.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import app.links.Preferences;
import ru.belmevik.runeoftheday.R;
import ru.belmevik.runeoftheday.SettingsActivity;
import ru.belmevik.runeoftheday.TestSupport;

/** Daily reminder: the settings dialog schedules or cancels the alarm; the receiver notifies and reschedules on boot. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    private Application app;
    private ShadowAlarmManager alarms;
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        app = RuntimeEnvironment.getApplication();
        // The shadow records alarms set through the real AlarmManager, so tests can peek at them
        // and fire them by hand.
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Reads the trigger time back as local calendar fields and also requires it to lie in the
     * future with a one-day interval; an alarm for 7:05 set at 9:00 must therefore fall on the
     * next day's 7:05.
     */
    private static void assertDailyAt(ShadowAlarmManager.ScheduledAlarm alarm, int hour, int minute) {
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(minute, at.get(Calendar.MINUTE));
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
    }

    /**
     * Takes the newest dialog Robolectric recorded and fails unless it is a showing
     * ReminderSettingsDialog, so a click that opens nothing fails here rather than later.
     */
    private Dialog openReminderDialog(SettingsActivity settings) {
        settings.findViewById(R.id.notification_setting).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ReminderSettingsDialog && dialog.isShowing());
        return dialog;
    }

    /**
     * Clicking the label opens a TimePickerDialog, fetched as the latest alert dialog; updateTime
     * sets the value and the positive button confirms it.
     */
    private static void pickTime(TextView time, int hour, int minute) {
        time.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs anything the picker's OK posted, before the caller reads the
        // label.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void choicesCancelledEarlierAreNotConfirmedByALaterOk() {
        Preferences.putString(app, "LANGUAGE", "en");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        // A picked time of 5:50 is cancelled, then a flipped switch is cancelled; neither change
        // may persist.
        Dialog dialog = openReminderDialog(settings);
        pickTime(dialog.findViewById(R.id.timePickerTextView), 5, 50);
        dialog.findViewById(R.id.customDialogCancel).performClick();
        dialog = openReminderDialog(settings);
        dialog.findViewById(R.id.notificationSwitch).performClick();
        dialog.findViewById(R.id.customDialogCancel).performClick();

        // OK with no edits must give the 8:30 default and an enabled reminder, which fails if
        // either cancelled choice leaked into the stored settings.
        dialog = openReminderDialog(settings);
        dialog.findViewById(R.id.customDialogOk).performClick();
        assertDailyAt(alarms.peekNextScheduledAlarm(), 8, 30);
        assertTrue(ReminderPrefs.getInstance(app).isActualReminderEnabled());
    }

    @Test
    public void reminderDialogSchedulesThePickedTimeDailyAndSwitchOffCancels() {
        Preferences.putString(app, "LANGUAGE", "en");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        Dialog dialog = openReminderDialog(settings);
        TextView time = dialog.findViewById(R.id.timePickerTextView);
        // The stored time is shown with a spaced colon, while a freshly picked time is shown
        // without spaces, as the next check expects.
        assertEquals("08 : 30", time.getText().toString());
        pickTime(time, 7, 5);
        assertEquals("07:05", time.getText().toString());

        dialog.findViewById(R.id.customDialogOk).performClick();
        assertFalse(dialog.isShowing());
        // Exactly one alarm after a single pick and OK.
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertDailyAt(alarms.peekNextScheduledAlarm(), 7, 5);

        dialog = openReminderDialog(settings);
        assertEquals("07 : 05", ((TextView) dialog.findViewById(R.id.timePickerTextView)).getText().toString());
        // Turning the switch off and confirming must remove the alarm and store the reminder as
        // disabled.
        dialog.findViewById(R.id.notificationSwitch).performClick();
        dialog.findViewById(R.id.customDialogOk).performClick();
        assertNull(alarms.peekNextScheduledAlarm());
        assertFalse(ReminderPrefs.getInstance(app).isActualReminderEnabled());
    }

    @Test
    public void bootReschedulesWithoutPostingAndTheAlarmPostsTheNotificationInTheStoredLanguage() {
        // German is stored so that the notification text shows which language the receiver uses.
        Preferences.putString(app, "LANGUAGE", "de");
        ReminderPrefs prefs = ReminderPrefs.getInstance(app);
        // The time goes straight into ReminderPrefs, so the receiver alone must schedule from it.
        prefs.setActualHour(21);
        prefs.setActualMinute(40);

        // A boot broadcast must only reschedule, posting nothing, at 21:40 daily.
        new AlarmReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertDailyAt(alarm, 21, 40);

        // Firing delivers the alarm's intent, and idling lets the posted notification appear under
        // id 100.
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        Notification posted = shadowOf(notifications).getNotification(100);
        // The custom content view is inflated to read its text, which must start with the German
        // prompt.
        View content = posted.contentView.apply(app, new FrameLayout(app));
        String text = ((TextView) content.findViewById(R.id.content_normal)).getText().toString();
        assertTrue(text, text.startsWith("Rune auswählen für "));
    }
}

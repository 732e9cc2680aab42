/*
 * Robolectric tests of the settings screen and what its values drive. Each preference is changed
 * through the fragment's Prefs object, and the test checks the static AppPrefs field that the rest
 * of the code reads. Other tests follow those values to what the user sees: a holiday set chosen
 * from the main screen's menu marks days on a reloaded December page. A reminder time becomes a
 * scheduled alarm, whose receiver notifies or stays quiet and is re-armed after boot. The last
 * test runs under a Chinese locale on a taller screen and checks the first-start holiday picker
 * and the lunar day labels.
 */
package info.selmevia.expenseManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.View;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import info.selmevia.expenseManagercn.R;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SettingsReminderHolidaysTest {
    @Before
    public void setUp() throws Exception {
        Fresh.statics();
    }

    /**
     * Returns the fragment placed in R.id.contentFrame; the cast throws ClassCastException if some
     * other fragment sits there, and the result is null if none does.
     */
    static SettingsFragment settings(AppPreferenceActivity activity) {
        return (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
    }

    static Preference pref(AppPreferenceActivity activity, String key) throws Exception {
        // The preferences are reached through the fragment's private prefs field, so reflection
        // with setAccessible is needed; renaming that field makes getDeclaredField throw
        // NoSuchFieldException in every test that calls this helper.
        java.lang.reflect.Field f = SettingsFragment.class.getDeclaredField("prefs");
        f.setAccessible(true);
        return ((SettingsFragment.Prefs) f.get(settings(activity))).findPreference(key);
    }

    @Test
    public void eachPreferenceChangesWhatTheCodeReads() throws Exception {
        // open also runs MainScreenTest.settle, so queued work is done before any preference is
        // read.
        AppPreferenceActivity activity = TransactionsTest.open(AppPreferenceActivity.class, new Intent());
        ListPreference holidays = (ListPreference) pref(activity, AppPrefs.keyPublicHolidayIndex);
        // Entry 1 of the holiday list must be Hong Kong, so the value "1" set next selects it;
        // each assertion after a setValue shows that AppPrefs is updated synchronously, with no
        // settle in between.
        assertEquals("Hong Kong", holidays.getEntries()[1].toString());
        holidays.setValue("1");
        assertEquals(1, AppPrefs.publicHolidayIndex);
        assertTrue(AppPreferenceActivity.holidaySetChanged);
        ((ListPreference) pref(activity, AppPrefs.keyColorSchemeIndex)).setValue("1");
        assertEquals(1, AppPrefs.colorScheme);
        ((ListPreference) pref(activity, "sp_line_list_mode_num")).setValue("1");
        assertEquals(1, AppPrefs.lineListMode);

        EditTextPreference tax = (EditTextPreference) pref(activity, AppPrefs.keySaleTaxRate);
        // The change listener is called directly to test its validation: a non-numeric rate is
        // refused with false and a decimal one is accepted. setText below does not go through that
        // listener, and the summary check shows the stored text displayed with a percent sign.
        assertFalse(tax.getOnPreferenceChangeListener().onPreferenceChange(tax, "abc"));
        assertTrue(tax.getOnPreferenceChangeListener().onPreferenceChange(tax, "8.5"));
        tax.setText("8.5");
        assertEquals("8.5", AppPrefs.saleTaxRate);
        assertEquals("8.5%", tax.getSummary().toString());

        ((CheckBoxPreference) pref(activity, AppPrefs.keyAlarmReminder)).setChecked(true);
        // Checking the box must both set the flag and schedule an alarm at once; unchecking it
        // must cancel the alarm, so that ShadowAlarmManager reports no next one.
        assertTrue(AppPrefs.alarmReminderOn);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        assertNotNull(alarms.getNextScheduledAlarm());
        ((CheckBoxPreference) pref(activity, AppPrefs.keyAlarmReminder)).setChecked(false);
        assertNull(alarms.getNextScheduledAlarm());
    }

    /** The cell of this year's given day in December on the page in view. */
    static SettingsBundle decemberCell(MainActivity main, int day) {
        // The inShownMonth check matters: if a January page were shown, its leading December cells
        // would match on day and month and be wrongly returned. Returns null when nothing matches,
        // for example when the page in view is not December.
        for (SettingsBundle cell : MainScreenTest.page(main).dayCells) {
            if (cell.inShownMonth && cell.day == day && cell.month == Calendar.DECEMBER) {
                return cell;
            }
        }
        return null;
    }

    @Test
    public void choosingAHolidaySetMarksItsHolidaysWhenTheMainScreenReloads() throws Exception {
        MainActivity main = MainScreenTest.start();
        // Clears the dialogs recorded so far, so that later lookups see only the dialogs shown
        // after this point.
        org.robolectric.shadows.ShadowDialog.reset();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        // The settings screen is opened from the intent that the menu click started, so the result
        // delivered below answers that same request.
        Intent settingsIntent = shadowOf(main).getNextStartedActivity();
        AppPreferenceActivity settings = TransactionsTest.open(AppPreferenceActivity.class, settingsIntent);
        ((ListPreference) pref(settings, AppPrefs.keyPublicHolidayIndex)).setValue("1");
        settings.finish();
        // Moves the pager by the month difference from page 60. In March, where MONTH is 2, this
        // gives 60 + 11 - 2 = 69. In December it gives 60, which the test takes as the page whose
        // December cells it reads, whatever month it runs in.
        MainScreenTest.pager(main).setCurrentItem(60 + Calendar.DECEMBER - Calendar.getInstance().get(Calendar.MONTH));
        // Even a cancelled result must make the main screen reload its holidays; the preference
        // change, not the result code, is what the test relies on.
        shadowOf(main).receiveResult(settingsIntent, android.app.Activity.RESULT_CANCELED, null);
        MainScreenTest.settle();
        MainScreenTest.settle();
        SettingsBundle christmas = decemberCell(main, 25);
        // Christmas is marked and carries its name as the cell note, while the 24th stays
        // unmarked, so only the days listed in the chosen set are flagged.
        assertTrue(christmas.holiday);
        assertEquals("Christmas Day", christmas.note);
        assertFalse(decemberCell(main, 24).holiday);
    }

    @Test
    public void timePickerOutlivesTheScreenBeingRecreated() throws Exception {
        // A controller is used here instead of open, because the activity has to be recreated
        // later in the test.
        org.robolectric.android.controller.ActivityController<AppPreferenceActivity> controller =
                org.robolectric.Robolectric.buildActivity(AppPreferenceActivity.class).setup();
        controller.get().showReminderDialog();
        MainScreenTest.settle();
        ReminderDialog dialog = (ReminderDialog) controller.get().getSupportFragmentManager().findFragmentByTag("reminder_dialog");
        // Tapping the time button shows the picker tagged "Time". After recreate, both fragments
        // are looked up again from the new fragment manager, because the old references belong to
        // the destroyed activity.
        dialog.getDialog().findViewById(R.id.btnTimeWest).performClick();
        MainScreenTest.settle();
        controller.recreate();
        MainScreenTest.settle();
        android.support.v4.app.FragmentManager fragments = controller.get().getSupportFragmentManager();
        ((TimePickerFragment) fragments.findFragmentByTag("Time")).onTimeSet(null, 7, 5);
        dialog = (ReminderDialog) fragments.findFragmentByTag("reminder_dialog");
        // onTimeSet with 7 and 5 must reach the restored dialog and show as 7:05, with the hour
        // unpadded and the minute in two digits.
        assertEquals("7:05", ((android.widget.Button) dialog.getDialog().findViewById(R.id.btnTimeWest)).getText().toString());
    }

    @Test
    public void reminderTimeArmsTheAlarmWhichNotifiesOnlyWithoutATransactionTodayAndIsReArmedAfterBoot() throws Exception {
        AppPreferenceActivity activity = TransactionsTest.open(AppPreferenceActivity.class, new Intent());
        ((CheckBoxPreference) pref(activity, AppPrefs.keyAlarmReminder)).setChecked(true);
        // The reminder preference is driven through its click listener, which must show the dialog
        // tagged reminder_dialog.
        Preference reminder = pref(activity, AppPrefs.keySetReminder);
        reminder.getOnPreferenceClickListener().onPreferenceClick(reminder);
        MainScreenTest.settle();
        ReminderDialog dialog = (ReminderDialog) activity.getSupportFragmentManager().findFragmentByTag("reminder_dialog");
        // The time is written into the dialog's calendar directly, skipping the picker; the
        // positive button then saves it, as getOnHour and the summary confirm.
        dialog.calendar.set(Calendar.HOUR_OF_DAY, 23);
        dialog.calendar.set(Calendar.MINUTE, 59);
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MainScreenTest.settle();
        assertEquals(23, AppPrefs.getInstance(activity).getOnHour());
        assertEquals("23:59", pref(activity, AppPrefs.keySetReminder).getSummary().toString());

        Context context = RuntimeEnvironment.getApplication();
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Only the hour and minute of the trigger are checked in local time, because the alarm's
        // date depends on when the test runs.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(23, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(59, at.get(Calendar.MINUTE));

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Calling onReceive stands for the alarm firing. With no transaction today it must post
        // notification id 2, titled as asserted and opening MainActivity, and it must schedule a
        // new alarm later than the one that just fired.
        new AlarmOnReceiver().onReceive(context, new Intent(context, AlarmOnReceiver.class));
        Notification notification = shadowOf(nm).getNotification(2);
        assertEquals("Time to record today's expenses", shadowOf(notification).getContentTitle().toString());
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        assertTrue(shadowOf(am).getNextScheduledAlarm().getTriggerAtMs() > alarm.getTriggerAtMs());

        MoneyDatabase db = new MoneyDatabase(context);
        db.insertTransaction(DataLayerTest.transaction(1, 1, 0, 100, MainScreenTest.today(9)));
        new AlarmOnReceiver().onReceive(context, new Intent(context, AlarmOnReceiver.class));
        // Once a transaction exists today, the same call must leave nothing under id 2, including
        // the notification posted by the earlier call.
        assertNull(shadowOf(nm).getNotification(2));

        // The pending alarm is cancelled by its PendingIntent, so that BOOT_COMPLETED starts from
        // no alarm and must schedule one again from the saved reminder.
        am.cancel(shadowOf(am).getNextScheduledAlarm().operation);
        assertNull(shadowOf(am).getNextScheduledAlarm());
        new BootReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNotNull(shadowOf(am).getNextScheduledAlarm());
    }

    @Test
    @Config(qualifiers = "zh-rCN-w360dp-h1280dp")
    public void chineseLocaleShowsLunarDaysAndAsksForTheHolidaySetOnFirstStart() throws Exception {
        MainActivity main = MainScreenTest.start();
        ShadowDialog.getLatestDialog().dismiss();
        MainScreenTest.settle();
        // After the latest dialog is dismissed, the loop keeps the last still-showing AlertDialog
        // that has a list view and treats it as the holiday-set picker. If none matches, picker
        // stays null and the next line throws.
        AlertDialog picker = null;
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d instanceof AlertDialog && ((AlertDialog) d).getListView() != null) {
                picker = (AlertDialog) d;
            }
        }
        assertEquals("香港", picker.getListView().getAdapter().getItem(0).toString());
        // The picker's positions run one behind the stored index: it starts at Hong Kong, while
        // the settings list has Hong Kong at entry 1. Choosing position 2 therefore stores index
        // 3.
        picker.getListView().setItemChecked(2, true);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MainScreenTest.settle();
        assertEquals(3, AppPrefs.publicHolidayIndex);

        // The Mid-Autumn festival of 2026 falls on September 25 (lunar 8/15).
        MainScreenTest.pager(main).setCurrentItem(60 + Calendar.SEPTEMBER - Calendar.getInstance().get(Calendar.MONTH)
                + 12 * (2026 - Calendar.getInstance().get(Calendar.YEAR)));
        MainScreenTest.settle();
        MainScreenTest.layout(main);
        MonthFragment page = MainScreenTest.page(main);
        int position = 0;
        // Finds the grid position of the 25th of the shown month, skipping the leading cells of
        // the previous month. With no match, the loop runs past the list and get throws
        // IndexOutOfBoundsException.
        while (!(page.dayCells.get(position).inShownMonth && page.dayCells.get(position).day == 25)) {
            position++;
        }
        ((GridView) page.getView().findViewById(R.id.gridview)).performItemClick(null, position, 0);
        MainScreenTest.settle();
        // A tapped holiday shows its name in this text view. The next cell, an ordinary day, shows
        // its lunar date instead, here the 16th of the eighth lunar month.
        assertEquals("中秋节", MainScreenTest.text(page.getView(), R.id.tvMonthBottomBalance2));
        ((GridView) page.getView().findViewById(R.id.gridview)).performItemClick(null, position + 1, 0);
        MainScreenTest.settle();
        assertEquals("农历 八月十六", MainScreenTest.text(page.getView(), R.id.tvMonthBottomBalance2));
    }
}

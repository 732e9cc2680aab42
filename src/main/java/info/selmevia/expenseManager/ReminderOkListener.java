package info.selmevia.expenseManager;

import android.content.DialogInterface;

import java.util.Calendar;

/**
 * On OK, the hour and minute chosen in the dialog are persisted.
 */
final class ReminderOkListener implements DialogInterface.OnClickListener {

    private ReminderDialog dialog;

    ReminderOkListener(final ReminderDialog fragment) {
        this.dialog = fragment;
    }

    @Override
    public final void onClick(
            DialogInterface inter, int whichButton) {
        int hour = this.dialog.calendar.get(Calendar.HOUR_OF_DAY);
        int min = this.dialog.calendar.get(Calendar.MINUTE);

        // The hour and minute are saved by two separate commits.
        AppPrefs.getInstance(this.dialog.context).setOnHour(hour);
        AppPrefs.getInstance(this.dialog.context).setOnMin(min);
    }
}

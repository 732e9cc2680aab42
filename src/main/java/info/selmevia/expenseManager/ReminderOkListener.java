/*
 * Saves the reminder dialog's chosen hour and minute through AppPrefs when OK is pressed. Each
 * setter commits its value and updates the matching static, so 7:05 stores 7 and 5.
 */
package info.selmevia.expenseManager;

import android.content.DialogInterface;

import java.util.Calendar;

final class ReminderOkListener implements DialogInterface.OnClickListener {

    private ReminderDialog fragment;

    ReminderOkListener(final ReminderDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(
            DialogInterface dialog, int whichButton) {
        int hour = this.fragment.calendar.get(Calendar.HOUR_OF_DAY);
        int min = this.fragment.calendar.get(Calendar.MINUTE);

        AppPrefs.getInstance(this.fragment.context).setOnHour(hour);
        AppPrefs.getInstance(this.fragment.context).setOnMin(min);
    }
}

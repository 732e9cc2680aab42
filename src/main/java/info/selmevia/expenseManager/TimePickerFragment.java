package info.selmevia.expenseManager;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Shows a 24-hour picker seeded with the reminder's pending time. The result goes back to the
 * reminder's calendar, not to prefs.
 */
final class TimePickerFragment extends DialogFragment
        implements TimePickerDialog.OnTimeSetListener {
    private ReminderDialog reminderDialog;

    /**
     * The fragment is held directly, not through arguments, so it does not survive being recreated
     * by the system.
     */
    TimePickerFragment(final ReminderDialog fragment) {
        super();
        this.reminderDialog = fragment;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the reminder's time as the default values for the picker
        int hour = this.reminderDialog.calendar.get(Calendar.HOUR_OF_DAY);
        int minute = this.reminderDialog.calendar.get(Calendar.MINUTE);

        // Create a new instance of TimePickerDialog and return it
        return new TimePickerDialog(getActivity(), this, hour, minute,
                true);
    }

    @Override
    public final void onTimeSet(TimePicker view, int hourOfDay,
                                int minute) {
        this.reminderDialog.calendar.set(Calendar.HOUR_OF_DAY,
                hourOfDay);
        this.reminderDialog.calendar.set(Calendar.MINUTE, minute);
        this.reminderDialog.updateTimeLabel();
    }

}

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
public final class TimePickerFragment extends DialogFragment
        implements TimePickerDialog.OnTimeSetListener {
    private ReminderDialog reminderDialog;

    /** The system recreates the picker through this; the reminder dialog is its target fragment. */
    public TimePickerFragment() {
        super();
    }

    /**
     * The reminder dialog is also kept as the target fragment, so a recreated picker finds it
     * again.
     */
    TimePickerFragment(final ReminderDialog fragment) {
        super();
        this.reminderDialog = fragment;
        setTargetFragment(fragment, 0);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        if (this.reminderDialog == null) {
            this.reminderDialog = (ReminderDialog) getTargetFragment();
        }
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

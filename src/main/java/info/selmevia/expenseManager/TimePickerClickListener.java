/*
 * Opens a time picker on click, seeded with the hour and minute of the activity's selected date,
 * and reports the pick to the given listener.
 */
package info.selmevia.expenseManager;

import android.app.TimePickerDialog;
import android.text.format.DateFormat;
import android.view.View;
import java.util.Calendar;

final class TimePickerClickListener implements View.OnClickListener {
    /**
     * Each click builds a fresh dialog, so it starts at the current selectedDate; 12 or 24 hour
     * display follows the device setting.
     */
    private final TimePickerDialog.OnTimeSetListener timeSetListener;
    private AddTransactionActivity activity;

    TimePickerClickListener(AddTransactionActivity activity, TimePickerDialog.OnTimeSetListener timeSetListener) {
        this.activity = activity;
        this.timeSetListener = timeSetListener;
    }

    public final void onClick(View view) {
        // HOUR_OF_DAY is what TimePickerDialog takes in both 12 and 24 hour modes.
        new TimePickerDialog(this.activity.context, this.timeSetListener, this.activity.selectedDate.get(Calendar.HOUR_OF_DAY), this.activity.selectedDate.get(Calendar.MINUTE), DateFormat.is24HourFormat(this.activity.context)).show();
    }
}

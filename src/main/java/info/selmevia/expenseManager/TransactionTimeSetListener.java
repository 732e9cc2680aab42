/*
 * Writes the picked hour and minute into the activity's selected date, leaving its day unchanged,
 * then refreshes the time and budget labels.
 */
package info.selmevia.expenseManager;

import android.app.TimePickerDialog;
import android.widget.TimePicker;
import java.util.Calendar;

final class TransactionTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    private AddTransactionActivity activity;

    TransactionTimeSetListener(AddTransactionActivity activity) {
        this.activity = activity;
    }

    public final void onTimeSet(TimePicker picker, int hour, int minute) {
        // HOUR_OF_DAY runs 0 to 23. Seconds and milliseconds are zeroed so times compare at
        // minute precision.
        this.activity.selectedDate.set(Calendar.MINUTE, minute);
        this.activity.selectedDate.set(Calendar.HOUR_OF_DAY, hour);
        this.activity.selectedDate.set(Calendar.SECOND, 0);
        this.activity.selectedDate.set(Calendar.MILLISECOND, 0);
        // Example: picking 14:05 sets HOUR_OF_DAY to 14 and MINUTE to 5, so a date at 09:30:42
        // becomes 14:05:00.000 on the same day.
        this.activity.updateTimeLabel();
        this.activity.updateBudgetLabels();
    }
}

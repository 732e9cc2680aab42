package info.selmevia.expenseManager;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

/**
 * Writes the chosen time into the activity's Calendar, then refreshes the labels.
 */
final class TransactionTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    private AddTransactionActivity activity;

    TransactionTimeSetListener(AddTransactionActivity activity) {
        this.activity = activity;
    }

    public final void onTimeSet(TimePicker picker, int hour, int minute) {
        // Calendar fields 12 and 11 are MINUTE and HOUR_OF_DAY (0 to 23). Seconds (13) and
        // milliseconds (14) are zeroed so times compare at minute precision.
        this.activity.selectedDate.set(12, minute);
        this.activity.selectedDate.set(11, hour);
        this.activity.selectedDate.set(13, 0);
        this.activity.selectedDate.set(14, 0);
        this.activity.updateTimeLabel();
        this.activity.updateBudgetLabels();
    }
}

/*
 * Writes the date picked in the dialog into the activity's selected date, keeping its time of day,
 * then refreshes the date and budget labels.
 */
package info.selmevia.expenseManager;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import java.util.Calendar;

final class TransactionDateSetListener implements DatePickerDialog.OnDateSetListener {
    private AddTransactionActivity activity;

    TransactionDateSetListener(AddTransactionActivity activity) {
        this.activity = activity;
    }

    public final void onDateSet(DatePicker picker, int year, int month, int day) {
        // DatePicker's month is 0-based, the same as Calendar's.
        this.activity.selectedDate.set(Calendar.YEAR, year);
        this.activity.selectedDate.set(Calendar.MONTH, month);
        this.activity.selectedDate.set(Calendar.DAY_OF_MONTH, day);

        // The labels are refreshed only after all three fields are set, so they show the full new
        // date.
        this.activity.updateDateLabel();
        this.activity.updateBudgetLabels();
    }
}

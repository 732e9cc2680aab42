/*
 * Opens a date picker on click, starting at the activity's selected date and reporting the chosen
 * date to the given listener.
 */
package info.selmevia.expenseManager;

import android.app.DatePickerDialog;
import android.view.View;
import java.util.Calendar;

final class DatePickerClickListener implements View.OnClickListener {
    private AddTransactionActivity activity;
    /**
     * Receives the picked date; because each click builds a new dialog, the picker always opens at
     * the current selectedDate.
     */
    private final DatePickerDialog.OnDateSetListener dateSetListener;

    DatePickerClickListener(AddTransactionActivity activity, DatePickerDialog.OnDateSetListener dateSetListener) {
        this.activity = activity;
        this.dateSetListener = dateSetListener;
    }

    public final void onClick(View view) {
        // YEAR, MONTH and DAY_OF_MONTH, in the argument order DatePickerDialog expects.
        new DatePickerDialog(this.activity.context, this.dateSetListener, this.activity.selectedDate.get(Calendar.YEAR), this.activity.selectedDate.get(Calendar.MONTH), this.activity.selectedDate.get(Calendar.DAY_OF_MONTH)).show();
    }
}

/*
 * Handles the OK button of PeriodDayPickerDialog. It passes the picker's current day to the
 * dialog's PeriodStartSetter if one was set, then dismisses the dialog either way.
 */
package info.selmevia.expenseManager;

import android.view.View;

final class DayPickerOkListener implements View.OnClickListener {

    private PeriodDayPickerDialog periodDayPickerDialog;

    DayPickerOkListener(
            PeriodDayPickerDialog periodDayPickerDialog) {
        this.periodDayPickerDialog = periodDayPickerDialog;
    }

    @Override
    public void onClick(View v) {
        if (periodDayPickerDialog.listener != null) {
            periodDayPickerDialog.listener.setPeriodStartDay(
                    periodDayPickerDialog.dayPicker.getValue());
        }
        periodDayPickerDialog.dismiss();
    }
}

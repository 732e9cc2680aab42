/*
 * Picker change callback that does nothing; DayPickerOkListener reads the chosen day when OK is
 * pressed.
 */
package info.selmevia.expenseManager;

import android.widget.NumberPicker;

final class DayPickerChangeListener implements NumberPicker.OnValueChangeListener {

    DayPickerChangeListener(PeriodDayPickerDialog periodDayPickerDialog) {
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

    }
}

/*
 * Dialog for choosing the day of the month on which a period starts. It shows a 1 to 31
 * NumberPicker preset from AppPrefs.periodStartDay. OK hands the value to the listener given to
 * setListener and closes the dialog.
 */
package info.selmevia.expenseManager;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import info.selmevia.expenseManagercn.R;

public final class PeriodDayPickerDialog extends DialogFragment {

    /**
     * Receives the chosen day; it may be null, in which case OK only closes the dialog.
     */
    PeriodStartSetter listener;

    private Context context = null;
    NumberPicker dayPicker;

    static PeriodDayPickerDialog newInstance() {
        PeriodDayPickerDialog f = new PeriodDayPickerDialog();

        return f;
    }

    public void setListener(PeriodStartSetter listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        context = getActivity();

        AppPrefs prefs = AppPrefs.getInstance(context);
        // Settings are loaded first so that periodStartDay is current when the picker is preset.
        prefs.loadSettings();

        View view = inflater.inflate(R.layout.fragment_number_picker_dialog, container, false);

        TextView title = (TextView) view.findViewById(R.id.tvTitle);
        title.setText(context.getString(R.string.period_start));

        Button btn = (Button) view.findViewById(R.id.btnOK);

        dayPicker = (NumberPicker) view.findViewById(R.id.numberPicker);
        // The range is set before setValue, because NumberPicker clamps the value to its current
        // range.
        dayPicker.setMaxValue(31);
        dayPicker.setMinValue(1);

        int currentYear = AppPrefs.periodStartDay;
        dayPicker.setValue(currentYear);
        dayPicker.setOnValueChangedListener(new DayPickerChangeListener(this));

        getDialog().setTitle(context.getString(R.string.action_define_period_long));
        btn.setOnClickListener(new DayPickerOkListener(this));

        return view;
    }

}

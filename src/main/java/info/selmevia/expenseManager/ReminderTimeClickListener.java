/*
 * Opens a 24-hour TimePickerFragment on the host activity's support fragment manager when the
 * btnTimeWest button is tapped. The picker edits the reminder dialog's Calendar.
 */
package info.selmevia.expenseManager;

import android.support.v4.app.DialogFragment;
import android.view.View;

final class ReminderTimeClickListener implements View.OnClickListener {

    private ReminderDialog fragment;

    ReminderTimeClickListener(final ReminderDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        DialogFragment newFragment = new TimePickerFragment(this.fragment);

        newFragment.show(this.fragment.getActivity().getSupportFragmentManager(), "Time");
    }
}

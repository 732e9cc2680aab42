/*
 * Parses the selected spinner item's text as an integer, stores it in the activity's period and
 * asks the list adapter to redraw.
 */
package info.selmevia.expenseManager;

import android.view.View;
import android.widget.AdapterView;

final class PeriodSpinnerListener implements AdapterView.OnItemSelectedListener {
    private TransactionListActivity activity;

    PeriodSpinnerListener(TransactionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

        String value = parentView.getItemAtPosition(position).toString();

        // The item text must be a whole number. Anything else throws NumberFormatException from
        // this callback.
        this.activity.period = Integer.parseInt(value);
        // Skipped while the activity has no adapter.
        if (this.activity.adapter != null) {
            this.activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parentView) {
        // do nothing.
    }
}

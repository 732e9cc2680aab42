/*
 * Selection listener on the add-account screen that reads the chosen item's string form, throwing
 * if that item is null; it sets no state.
 */
package info.selmevia.expenseManager;

import android.view.View;
import android.widget.AdapterView;

final class AccountSpinnerListener implements AdapterView.OnItemSelectedListener {
    AccountSpinnerListener(AddAccountActivity activity) {
        super();
    }

    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        parent.getItemAtPosition(position).toString();
    }

    public final void onNothingSelected(AdapterView parent) {
    }

}

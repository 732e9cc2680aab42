/*
 * Watches an edit field on the add-account screen and, on every text change, asks the activity to
 * re-handle its month budget field through onBudgetInputChanged; the before and after callbacks do
 * nothing.
 */
package info.selmevia.expenseManager;

import android.text.Editable;
import android.text.TextWatcher;

final class AccountCodeWatcher implements TextWatcher {
    private AddAccountActivity activity;

    AccountCodeWatcher(AddAccountActivity activity) {
        super();
        this.activity = activity;
    }

    public final void afterTextChanged(Editable editable) {
    }

    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        activity.onBudgetInputChanged(activity.monthBudgetEdit);
    }
}

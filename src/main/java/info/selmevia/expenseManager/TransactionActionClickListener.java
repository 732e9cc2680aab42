/*
 * Hands every click to the activity's openTypeSelector, whichever view was clicked.
 */
package info.selmevia.expenseManager;

import android.view.View;

final class TransactionActionClickListener implements View.OnClickListener {
    private AddTransactionActivity activity;

    TransactionActionClickListener(AddTransactionActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.openTypeSelector();
    }
}

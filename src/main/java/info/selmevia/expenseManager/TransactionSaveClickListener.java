package info.selmevia.expenseManager;

import android.view.View;

/**
 * Forwards the save button to the activity, which validates and stores the transaction.
 */
final class TransactionSaveClickListener implements View.OnClickListener {
    private AddTransactionActivity activity;

    TransactionSaveClickListener(AddTransactionActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.saveTransaction();
    }
}

package info.selmevia.expenseManager;

import android.view.View;

/**
 * Set on the amount field: a tap opens the calculator, through which the amount is entered.
 */
final class TransactionSaveClickListener implements View.OnClickListener {
    private AddTransactionActivity activity;

    TransactionSaveClickListener(AddTransactionActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        AddTransactionActivity.openCalculator(this.activity);
    }
}

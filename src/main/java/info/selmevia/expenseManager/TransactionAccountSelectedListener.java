/*
 * When an account is picked on the add-transaction screen, shows its currency symbol and loads its
 * day and month budgets into the activity, then has the budget labels redrawn.
 */
package info.selmevia.expenseManager;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import info.selmevia.expenseManagercn.R;

final class TransactionAccountSelectedListener implements AdapterView.OnItemSelectedListener {
    private AddTransactionActivity activity;

    TransactionAccountSelectedListener(AddTransactionActivity activity) {
        this.activity = activity;
    }

    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        // position indexes activity.accounts, so that list must match the spinner's order.
        Account account = this.activity.accounts.get(position);
        // The database helper is created on first use and kept on the activity for later calls.
        if (this.activity.dbHelper == null) {
            this.activity.dbHelper = new MoneyDatabase(this.activity.context);
        }
        Currency currency = this.activity.dbHelper.getCurrency((int) account.currencyId);
        this.activity.symbolText = (TextView) this.activity.findViewById(R.id.tvSymbol);
        this.activity.symbolText.setText(currency.symbol);

        this.activity.dayBudget = account.sup2Num;
        this.activity.monthBudget = account.sup3Num;
        this.activity.updateBudgetLabels();
    }

    public final void onNothingSelected(AdapterView parent) {
    }

}

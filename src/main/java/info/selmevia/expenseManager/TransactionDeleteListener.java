/*
 * On confirmation, deletes the transaction being edited, shows a short toast and closes the
 * add-transaction screen with RESULT_OK.
 */
package info.selmevia.expenseManager;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import info.selmevia.expenseManagercn.R;

final class TransactionDeleteListener implements DialogInterface.OnClickListener {
    private AddTransactionActivity activity;

    TransactionDeleteListener(AddTransactionActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // With no transaction under edit, the click does nothing and the screen stays open.
        if (this.activity.editingTransaction != null) {
            if (this.activity.dbHelper == null) {
                this.activity.dbHelper = new MoneyDatabase(this.activity.context);
            }
            this.activity.dbHelper.deleteTransaction(this.activity.editingTransaction);
            Toast.makeText(this.activity.context, this.activity.context.getString(R.string.record_deleted), Toast.LENGTH_SHORT).show();
            // The result is set before finish so that the caller receives RESULT_OK.
            this.activity.setResult(Activity.RESULT_OK);
            this.activity.finish();
        }
    }
}

/*
 * On confirmation, deletes the transaction at the stored position of the fragment's
 * monthTransactions through its MoneyDatabase. It then shows a record-deleted toast and notifies
 * the fragment of the change. The position is fixed when the listener is built, but it indexes the
 * list as it stands at click time.
 */
package info.selmevia.expenseManager;

import android.content.DialogInterface;
import android.widget.Toast;

/**
 * Deletes the record at the given position.
 */
final class DeleteRecordDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (fragment.monthTransactions != null) {
            try {
                Transaction transaction = fragment.monthTransactions.get(position);
                // Creates the database helper lazily from the fragment's static context if none
                // exists yet.
                if (fragment.dataManager == null) {
                    fragment.dataManager = new MoneyDatabase(MonthFragment.ctx);
                }
                fragment.dataManager.deleteTransaction(transaction);
                Toast.makeText(MonthFragment.ctx, MonthFragment.ctx.getString(info.selmevia.expenseManagercn.R.string.record_deleted), Toast.LENGTH_SHORT).show();
                MonthFragment.notifyTransactionChanged(fragment, -1, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private MonthFragment fragment;
    private final int position;

    DeleteRecordDialogListener(MonthFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }
}

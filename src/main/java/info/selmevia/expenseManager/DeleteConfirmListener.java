/*
 * Confirm-button handler that deletes the transaction at a list position fixed when the dialog was
 * built. It then reloads the fragment's list and sets the host activity's result to OK.
 */
package info.selmevia.expenseManager;

import android.app.Activity;
import android.content.DialogInterface;

final class DeleteConfirmListener implements DialogInterface.OnClickListener
{
    private TransactionListFragment fragment;
    private final int position;
    DeleteConfirmListener(TransactionListFragment fragment, int position)
    {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        // The stored position must still index the same row when the dialog is confirmed.
        Transaction transaction = this.fragment.transactions.get(this.position);

        if (this.fragment.accountDb == null)
        {
            this.fragment.accountDb = new MoneyDatabase(TransactionListFragment.context);
        }

        this.fragment.accountDb.deleteTransaction(transaction);

        this.fragment.reloadTransactions();

        this.fragment.getActivity().setResult(Activity.RESULT_OK);

    }
}

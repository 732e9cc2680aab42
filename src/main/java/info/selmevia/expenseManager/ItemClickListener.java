/*
 * Row tap handler that opens the add-transaction screen for the tapped transaction. It passes the
 * transaction's id as the "id" extra and starts the activity for a result with request code 0.
 */
package info.selmevia.expenseManager;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener
{
    private TransactionListFragment fragment;
    ItemClickListener(TransactionListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        try
        {
            Transaction curr = this.fragment.transactions.get(position);

            int transactionId = curr.id;

            Intent intent = new Intent();
            intent.setClass(TransactionListFragment.context, AddTransactionActivity.class);
            intent.putExtra("id", transactionId);

            this.fragment.getActivity().startActivityForResult(intent, 0);

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

}

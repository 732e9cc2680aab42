/*
 * Popup menu handler for a transaction row. The delete item opens a confirmation dialog: its OK
 * button deletes the row at the stored position, and its cancel button does nothing. All text
 * comes from the fragment's static context.
 */
package info.selmevia.expenseManager;

import android.content.DialogInterface;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import info.selmevia.expenseManagercn.R;

final class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener
{
    private TransactionListFragment fragment;
    private final int position;
    MenuItemClickListener(TransactionListFragment fragment, int position)
    {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        if(item.getItemId() == R.id.action_delete)
        {
            String title = TransactionListFragment.context.getString(R.string.confirm_delete_transaction);
            String message = TransactionListFragment.context.getString(R.string.confirm_delete_transaction_desc);

            String yeslabel = TransactionListFragment.context.getString(R.string.ok);
            String nolabel = TransactionListFragment.context.getString(R.string.cancel);

            // The position passes unchanged into the delete listener, so it must still match the
            // list when OK is pressed.
            DialogInterface.OnClickListener ok = new DeleteConfirmListener(this.fragment, position);
            DialogInterface.OnClickListener cancel = new CancelListener(fragment);

            CommonUtils.showConfirmDialog(TransactionListFragment.context, title, message, yeslabel, nolabel, ok, cancel);

        }

        // Every item is reported as handled, including items other than delete, which do nothing.
        return true;
    }
}

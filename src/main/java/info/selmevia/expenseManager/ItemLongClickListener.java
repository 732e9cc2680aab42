/*
 * Long-press handler that shows a popup menu for the pressed row. Its items go to a
 * MenuItemClickListener bound to that row's position.
 */
package info.selmevia.expenseManager;

import android.support.v7.widget.PopupMenu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.AdapterView;

import info.selmevia.expenseManagercn.R;

final class ItemLongClickListener implements AdapterView.OnItemLongClickListener
{
    private TransactionListFragment fragment;
    ItemLongClickListener(TransactionListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Only one popup is kept on the fragment, so any earlier one is dismissed before it is
        // replaced.
        if(this.fragment.popupMenu != null)
            this.fragment.popupMenu.dismiss();

        this.fragment.popupMenu = new PopupMenu(TransactionListFragment.context, view);
        MenuInflater inflater = this.fragment.popupMenu.getMenuInflater();
        inflater.inflate(R.menu.popup_transaction_row, this.fragment.popupMenu.getMenu());

        MenuItemClickListener menuItemClickListener = new MenuItemClickListener(this.fragment, position);
        this.fragment.popupMenu.setOnMenuItemClickListener(menuItemClickListener);
        this.fragment.popupMenu.show();

        // Returning true consumes the long press, so no normal item click follows it.
        return true;
    }
}

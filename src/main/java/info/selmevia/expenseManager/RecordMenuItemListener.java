/*
 * Handles the popup opened for one transaction. Delete asks MonthFragment to confirm deleting the
 * row at the stored position, and view opens that row for editing. The position is captured when
 * the menu is built; any other item does nothing but still returns true.
 */
package info.selmevia.expenseManager;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

/**
 * Handles the record popup menu.
 */
final class RecordMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == info.selmevia.expenseManagercn.R.id.action_delete) {
            MonthFragment.confirmDeleteTransaction(fragment, position);
        } else if (item.getItemId() == info.selmevia.expenseManagercn.R.id.action_view) {
            MonthFragment.editTransaction(fragment, position);
        }
        return true;
    }

    private MonthFragment fragment;
    private final int position;

    RecordMenuItemListener(MonthFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }
}

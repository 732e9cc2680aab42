/*
 * Opens the same transaction menu as a tap, then returns true. That consumes the long press, so no
 * separate item click follows it.
 */
package info.selmevia.expenseManager;

import android.view.View;
import android.widget.AdapterView;

/**
 * Shows the record menu for the long-clicked item.
 */
final class RecordItemLongClickListener implements AdapterView.OnItemLongClickListener {
    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        MonthFragment.showTransactionMenu(fragment, view, position);
        return true;
    }

    private MonthFragment fragment;

    RecordItemLongClickListener(MonthFragment fragment) {
        this.fragment = fragment;
    }
}

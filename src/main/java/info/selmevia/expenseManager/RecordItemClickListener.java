/*
 * Passes the clicked row view and position to MonthFragment.showTransactionMenu.
 * RecordItemLongClickListener makes the same call, so a tap and a long press open the same menu.
 */
package info.selmevia.expenseManager;

import android.view.View;
import android.widget.AdapterView;

/**
 * Shows the record menu for the clicked item.
 */
final class RecordItemClickListener implements AdapterView.OnItemClickListener {
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MonthFragment.showTransactionMenu(fragment, view, position);
    }

    private MonthFragment fragment;

    RecordItemClickListener(MonthFragment fragment) {
        this.fragment = fragment;
    }
}

/*
 * Long presses, like plain clicks through FragmentItemClickListener, end in selectGridCell with
 * the same position. Returning false leaves the long press unconsumed, so the framework continues
 * its default handling.
 */
package info.selmevia.expenseManager;

import android.view.View;
import android.widget.AdapterView;

/**
 * Forwards item long clicks to the month fragment without consuming them.
 */
final class FragmentItemLongClickListener implements AdapterView.OnItemLongClickListener {
    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        MonthFragment.selectGridCell(fragment, position);
        return false;
    }

    private MonthFragment fragment;

    FragmentItemLongClickListener(MonthFragment fragment) {
        this.fragment = fragment;
    }
}

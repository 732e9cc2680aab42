/*
 * Passes the clicked position to MonthFragment.selectGridCell for the held fragment. The clicked
 * view and the row id are not used.
 */
package info.selmevia.expenseManager;

import android.view.View;
import android.widget.AdapterView;

/**
 * Forwards item clicks to the month fragment.
 */
final class FragmentItemClickListener implements AdapterView.OnItemClickListener {
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MonthFragment.selectGridCell(fragment, position);
    }

    private MonthFragment fragment;

    FragmentItemClickListener(MonthFragment fragment) {
        this.fragment = fragment;
    }
}

/*
 * Shows the currency popup menu anchored at the long-pressed row, and returns true so the press
 * counts as handled.
 */
package info.selmevia.expenseManager;

import android.view.View;
import android.widget.AdapterView;

final class CurrencyListItemLongClickListener implements
		AdapterView.OnItemLongClickListener {

	private CurrencyListActivity activity;

	CurrencyListItemLongClickListener(CurrencyListActivity activity) {
		this.activity = activity;
	}

	public final boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		CurrencyListActivity.showCurrencyPopupMenu(activity, view, position);

		return true;
	}

}

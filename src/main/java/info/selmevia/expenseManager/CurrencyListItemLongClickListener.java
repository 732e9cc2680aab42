package info.selmevia.expenseManager;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the activity's per-row handling on long press.
 */
final class CurrencyListItemLongClickListener implements
		AdapterView.OnItemLongClickListener {

	private CurrencyListActivity activity;

	CurrencyListItemLongClickListener(CurrencyListActivity activity) {
		this.activity = activity;
	}

	public final boolean onItemLongClick(AdapterView<?> arg0, View view,
			int pos, long id) {
		CurrencyListActivity.showCurrencyPopupMenu(activity, view, pos);

		// True consumes the long press, so no ordinary click follows it.
		return true;
	}

}

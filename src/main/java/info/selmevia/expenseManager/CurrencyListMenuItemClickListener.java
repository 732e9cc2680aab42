/*
 * Popup menu handler bound to one currency position. The delete item asks for confirmation before
 * deleting. Every item is reported as handled.
 */
package info.selmevia.expenseManager;

import android.view.MenuItem;

import info.selmevia.expenseManagercn.R;

final class CurrencyListMenuItemClickListener implements
		android.support.v7.widget.PopupMenu.OnMenuItemClickListener {

	private CurrencyListActivity activity;
	private final int position;

	CurrencyListMenuItemClickListener(CurrencyListActivity activity,
			int position) {
		this.activity = activity;
		this.position = position;
	}

	public boolean onMenuItemClick(MenuItem item) {
		if (item.getItemId() == R.id.action_delete)
			CurrencyListActivity.confirmDeleteCurrency(activity, this.position);

		return true;
	}
}

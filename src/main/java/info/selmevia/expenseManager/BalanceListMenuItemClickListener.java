/*
 * Popup menu handler bound to one row position. Only the delete item triggers onContextCommand for
 * that position. Every item, including others, is reported as handled.
 */
package info.selmevia.expenseManager;

import android.view.MenuItem;

import info.selmevia.expenseManagercn.R;

final class BalanceListMenuItemClickListener implements
		android.support.v7.widget.PopupMenu.OnMenuItemClickListener {

	private final int position;

	private BalanceListActivity balanceList;

	BalanceListMenuItemClickListener(BalanceListActivity balanceList,
			int position) {
		this.balanceList = balanceList;
		this.position = position;
	}

	public final boolean onMenuItemClick(MenuItem item) {
		if (item.getItemId() == R.id.action_delete)
			this.balanceList.onContextCommand(this.position);
		return true;
	}
}

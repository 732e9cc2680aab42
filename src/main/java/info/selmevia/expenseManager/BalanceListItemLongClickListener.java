/*
 * Passes a long press on a transaction row to the activity with the pressed view and position, and
 * returns true so it counts as handled.
 */
package info.selmevia.expenseManager;

import android.view.View;
import android.widget.AdapterView;

final class BalanceListItemLongClickListener implements
		AdapterView.OnItemLongClickListener {

	private BalanceListActivity balanceList;

	BalanceListItemLongClickListener(BalanceListActivity balanceList) {
		this.balanceList = balanceList;
	}

	public final boolean onItemLongClick(AdapterView<?> parent,
			View view, int position, long id) {
		balanceList.onItemLongClick(view, position);

		return true;
	}

}

/*
 * Passes a tap on a transaction row to the activity's onItemClick with the row position; the view
 * and id are not used.
 */
package info.selmevia.expenseManager;

import android.view.View;
import android.widget.AdapterView;

final class BalanceListItemClickListener implements AdapterView.OnItemClickListener {

	private BalanceListActivity balanceList;

	BalanceListItemClickListener(BalanceListActivity balanceList) {
		this.balanceList = balanceList;
	}

	public final void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {
		balanceList.onItemClick(position);
	}

}

package info.selmevia.expenseManager;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes a long press on a balance row to the activity with the row view.
 */
final class BalanceListItemLongClickListener implements
		AdapterView.OnItemLongClickListener {

	private BalanceListActivity balanceList;

	BalanceListItemLongClickListener(BalanceListActivity paramBalanceListActivity) {
		this.balanceList = paramBalanceListActivity;
	}

	public final boolean onItemLongClick(AdapterView<?> paramAdapterView,
			View paramView, int position, long paramLong) {
		balanceList.onItemLongClick(paramView, position);

		// True stops a normal click from following the long press.
		return true;
	}

}

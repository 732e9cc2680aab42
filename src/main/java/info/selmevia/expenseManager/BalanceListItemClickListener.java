package info.selmevia.expenseManager;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes a tap on a balance row to the activity by position.
 */
final class BalanceListItemClickListener implements AdapterView.OnItemClickListener {

	private BalanceListActivity balanceList;

	BalanceListItemClickListener(BalanceListActivity paramBalanceListActivity) {
		this.balanceList = paramBalanceListActivity;
	}

	public final void onItemClick(AdapterView<?> paramAdapterView,
			View paramView, int position, long paramLong) {
		balanceList.onItemClick(position);
	}

}

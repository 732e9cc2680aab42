/*
 * Forwards a tapped account row's position to AccountListActivity.onAccountItemClick. The row's
 * view and id are ignored, so the position alone identifies the account.
 */
package info.selmevia.expenseManager;

import android.view.View;
import android.widget.AdapterView;

final class AccountItemClickListener implements AdapterView.OnItemClickListener {
	private AccountListActivity activity;
	
	AccountItemClickListener(AccountListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		activity.onAccountItemClick(position);
	}
}

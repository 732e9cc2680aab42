/*
 * Forwards a long press on an account row to the activity, passing that row's tvIsMainAccount view
 * and its position, and returns true so the press counts as handled.
 */
package info.selmevia.expenseManager;

import android.view.View;
import android.widget.AdapterView;

import info.selmevia.expenseManagercn.R;

final class AccountListItemLongClickListener implements
		AdapterView.OnItemLongClickListener {

	private AccountListActivity activity;

	AccountListItemLongClickListener(AccountListActivity activity) {
		this.activity = activity;
	}

	public final boolean onItemLongClick(AdapterView<?> parent,
			View view, int position, long id) {

		activity.onItemLongClick(
				view.findViewById(R.id.tvIsMainAccount), position);

		return true;
	}

}

/*
 * Opens the tapped currency for editing by passing its position to the activity's editCurrency.
 */
package info.selmevia.expenseManager;

import android.view.View;
import android.widget.AdapterView;

final class CurrencyListItemClickListener implements AdapterView.OnItemClickListener {

	private CurrencyListActivity activity;

	CurrencyListItemClickListener(CurrencyListActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CurrencyListActivity.editCurrency(activity, position);
	}

}

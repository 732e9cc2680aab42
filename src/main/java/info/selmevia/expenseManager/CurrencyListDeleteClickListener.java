/*
 * Dialog button handler that deletes the currency at the position captured when the dialog was
 * built, by calling the activity's deleteCurrency.
 */
package info.selmevia.expenseManager;

import android.content.DialogInterface;

final class CurrencyListDeleteClickListener implements
		DialogInterface.OnClickListener {

	private CurrencyListActivity activity;
	private final int position;

	CurrencyListDeleteClickListener(CurrencyListActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	public final void onClick(DialogInterface dialog, int which) {
		CurrencyListActivity.deleteCurrency(activity, this.position);
	}

}

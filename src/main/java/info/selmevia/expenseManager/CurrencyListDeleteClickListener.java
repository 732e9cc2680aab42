package info.selmevia.expenseManager;

import android.content.DialogInterface;

/**
 * Confirms deleting the currency at the position captured when the dialog was built.
 */
final class CurrencyListDeleteClickListener implements
		DialogInterface.OnClickListener {

	private CurrencyListActivity activity;
	private final int position;

	CurrencyListDeleteClickListener(CurrencyListActivity activity, int paramInt) {
		this.activity = activity;
		this.position = paramInt;
	}

	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		CurrencyListActivity.deleteCurrency(activity, this.position);
	}

}

package info.selmevia.expenseManager;

import android.content.DialogInterface;

/**
 * Dismiss-only dialog button; the click does nothing beyond closing the dialog.
 */
final class CurrencyListNoOpClickListener implements
		DialogInterface.OnClickListener {

	CurrencyListNoOpClickListener(CurrencyListActivity currencyListActivity) {
	}

	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
	}

}

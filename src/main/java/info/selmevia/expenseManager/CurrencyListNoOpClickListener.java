/*
 * Dialog button handler that does nothing, so the button only closes the dialog.
 */
package info.selmevia.expenseManager;

import android.content.DialogInterface;

final class CurrencyListNoOpClickListener implements
		DialogInterface.OnClickListener {

	CurrencyListNoOpClickListener(CurrencyListActivity activity) {
	}

	public final void onClick(DialogInterface dialog, int which) {
	}

}

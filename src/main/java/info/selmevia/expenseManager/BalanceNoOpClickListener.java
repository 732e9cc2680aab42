/*
 * Dialog button handler that does nothing, for buttons that only close the dialog.
 */
package info.selmevia.expenseManager;

import android.content.DialogInterface;

final class BalanceNoOpClickListener implements
		android.content.DialogInterface.OnClickListener {

	BalanceNoOpClickListener(BalanceListActivity balanceList) {
	}

	public final void onClick(DialogInterface dialog, int which) {
	}
}

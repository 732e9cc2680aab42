package info.selmevia.expenseManager;

import android.content.DialogInterface;

/**
 * Dismiss-only dialog button with no action.
 */
final class BalanceNoOpClickListener implements
		android.content.DialogInterface.OnClickListener {

	BalanceNoOpClickListener(BalanceListActivity balanceList1) {
	}

	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
	}
}

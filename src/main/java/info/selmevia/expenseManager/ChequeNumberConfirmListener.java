/*
 * Dialog click handler that only sets ChequeNumberActivity's shared static confirmation flag; the
 * activity argument is not stored.
 */
package info.selmevia.expenseManager;

import android.content.DialogInterface;

final class ChequeNumberConfirmListener implements DialogInterface.OnClickListener {
	ChequeNumberConfirmListener(ChequeNumberActivity activity) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ChequeNumberActivity.chequeNumberConfirmed = true;
	}
}

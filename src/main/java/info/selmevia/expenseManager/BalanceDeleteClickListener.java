/*
 * Dialog button handler that removes the transaction at the position captured when the dialog was
 * built. It deletes that transaction through the database, shows a short toast, then calls
 * onDeleted(-1, null) on the activity so the list can refresh. Any exception is printed and
 * swallowed.
 */
package info.selmevia.expenseManager;

import android.content.DialogInterface;
import android.widget.Toast;

import info.selmevia.expenseManagercn.R;

final class BalanceDeleteClickListener implements
		android.content.DialogInterface.OnClickListener {

	private final int position;

	private BalanceListActivity balanceList;

	BalanceDeleteClickListener(BalanceListActivity activity, int position) {
		this.balanceList = activity;
		this.position = position;
	}

	public final void onClick(DialogInterface dialog, int which) {
		try {
			Transaction transaction = this.balanceList.transactionList
					.get(this.position);

			// The activity's database handle may still be null, so it is created here and kept on
			// the activity for later calls.
			if (this.balanceList.db == null)
				this.balanceList.db = new MoneyDatabase(
						BalanceListActivity.context);

			this.balanceList.db.deleteTransaction(transaction);
			Toast.makeText(BalanceListActivity.context,
					BalanceListActivity.context.getString(R.string.record_deleted), Toast.LENGTH_SHORT).show();

			this.balanceList.onDeleted(-1, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

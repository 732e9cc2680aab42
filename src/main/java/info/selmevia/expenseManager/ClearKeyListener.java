/*
 * Clear-key handler: removes the last typed character, then refreshes the Chinese text and the
 * activity's state, in that order.
 */
package info.selmevia.expenseManager;

import android.view.View;

final class ClearKeyListener implements View.OnClickListener {
	private ChequeNumberActivity activity;
	
	ClearKeyListener(ChequeNumberActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.deleteLastChar();

		ChequeNumberActivity.updateChineseText(activity);
		activity.updateState();
	}
}

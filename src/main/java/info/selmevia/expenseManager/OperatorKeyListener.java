/*
 * Key handler that calls appendDoubleZero and refreshes the Chinese text unless the value is
 * already too large, in which case nothing changes.
 */
package info.selmevia.expenseManager;

import android.view.View;

final class OperatorKeyListener implements View.OnClickListener {
	private ChequeNumberActivity activity;
	
	OperatorKeyListener(ChequeNumberActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		if (!activity.isValueTooLarge()) {
			ChequeNumberActivity.appendDoubleZero(activity);
			
			ChequeNumberActivity.updateChineseText(activity);
		}
	}
}

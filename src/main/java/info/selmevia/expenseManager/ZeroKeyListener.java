/*
 * Zero key handler: replaces the whole entry with "0" rather than appending to it, then refreshes
 * the Chinese text and the activity's state.
 */
package info.selmevia.expenseManager;

import android.view.View;

final class ZeroKeyListener implements View.OnClickListener {
	private ChequeNumberActivity activity;
	
	ZeroKeyListener(ChequeNumberActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.numberText.setText("0");
		ChequeNumberActivity.updateChineseText(activity);

		activity.updateState();
	}
}

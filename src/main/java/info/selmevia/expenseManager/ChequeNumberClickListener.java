package info.selmevia.expenseManager;

import android.view.View;

/**
 * Picks an existing cheque number by list position, unless the activity reports selection as
 * blocked.
 */
final class ChequeNumberClickListener implements
		android.view.View.OnClickListener {

	private final int position;

	private ChequeNumberActivity activity;

	ChequeNumberClickListener(ChequeNumberActivity activity, int paramInt) {
		this.activity = activity;
		this.position = paramInt;
	}

	public final void onClick(View view) {
		if (this.activity.isValueTooLarge() == true)
			return;

		// The pick is recorded before the selection is finished, so finishing sees the chosen
		// entry.
		ChequeNumberActivity.appendDigit(activity, this.position);
		ChequeNumberActivity.updateChineseText(activity);
		activity.updateState();
	}

}

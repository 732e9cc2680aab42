package info.selmevia.expenseManager;

import android.view.View;

/**
 * A digit key of the cheque keypad: adds its digit to the number, unless the number is already
 * too large.
 */
final class ChequeNumberClickListener implements
		android.view.View.OnClickListener {

	private final int digit;

	private ChequeNumberActivity activity;

	ChequeNumberClickListener(ChequeNumberActivity activity, int digit) {
		this.activity = activity;
		this.digit = digit;
	}

	public final void onClick(View view) {
		if (this.activity.isValueTooLarge() == true)
			return;

		// The digit is added first, then both lines and the keys are updated from the new number.
		ChequeNumberActivity.appendDigit(activity, this.digit);
		ChequeNumberActivity.updateChineseText(activity);
		activity.updateState();
	}

}

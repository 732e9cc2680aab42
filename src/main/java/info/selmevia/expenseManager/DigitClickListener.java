/*
 * Handles one digit key: each instance holds its own digit, passes it to the activity's
 * appendDigit and then refreshes the equals key for the changed display.
 */
package info.selmevia.expenseManager;

import android.view.View;

/**
 * Calculator key: appends its digit.
 */
final class DigitClickListener implements View.OnClickListener {
	private final CalculatorActivity activity;
	private final int digit;

	DigitClickListener(CalculatorActivity activity, int digit) {
		this.activity = activity;
		this.digit = digit;
	}

	@Override
	public void onClick(View view) {
		CalculatorActivity.appendDigit(activity, digit);
		activity.updateEqualButton();
	}
}

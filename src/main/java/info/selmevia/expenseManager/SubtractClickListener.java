/*
 * Handles the minus key: it appends the − operator to the display through the activity and then
 * refreshes the equals key.
 */
package info.selmevia.expenseManager;

import android.view.View;

/**
 * Calculator key: Adds a minus operator.
 */
final class SubtractClickListener implements View.OnClickListener {
	private final CalculatorActivity activity;

	SubtractClickListener(CalculatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		CalculatorActivity.appendOperator(activity, "−");
		activity.updateEqualButton();
	}
}

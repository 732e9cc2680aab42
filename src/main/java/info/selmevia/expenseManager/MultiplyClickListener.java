/*
 * Handles the times key: it appends the × operator to the display through the activity and then
 * refreshes the equals key.
 */
package info.selmevia.expenseManager;

import android.view.View;

/**
 * Calculator key: Adds a times operator.
 */
final class MultiplyClickListener implements View.OnClickListener {
	private final CalculatorActivity activity;

	MultiplyClickListener(CalculatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		CalculatorActivity.appendOperator(activity, "×");
		activity.updateEqualButton();
	}
}

/*
 * Click handler that appends the division operator to the calculator display, then refreshes the
 * equal button to match the new expression.
 */
package info.selmevia.expenseManager;

import android.view.View;

final class CalculatorInputListener implements View.OnClickListener {
	private CalculatorActivity activity;

	CalculatorInputListener(CalculatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		CalculatorActivity.appendOperator(activity, "÷");
		activity.updateEqualButton();
	}
}

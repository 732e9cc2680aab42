/*
 * Click handler for the calculator's clear key: removes the last character of the display, then
 * refreshes the equal button's state.
 */
package info.selmevia.expenseManager;

import android.view.View;

final class CalculatorClearListener implements View.OnClickListener {
	private CalculatorActivity activity;

	CalculatorClearListener(CalculatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.deleteLastChar();
		activity.updateEqualButton();
	}
}

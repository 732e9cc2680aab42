/*
 * Handles the clear key: it sets the calculator display to 0 and then asks the activity to refresh
 * its equals key.
 */
package info.selmevia.expenseManager;

import android.view.View;

/**
 * Calculator key: clears the display to 0.
 */
final class ClearClickListener implements View.OnClickListener {
	private final CalculatorActivity activity;

	ClearClickListener(CalculatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.numberView.setText("0");
		activity.updateEqualButton();
	}
}

package info.selmevia.expenseManager;

import android.view.View;

/**
 * Calculator key: Adds a plus operator.
 */
final class AddClickListener implements View.OnClickListener {
	private final CalculatorActivity activity;

	AddClickListener(CalculatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		CalculatorActivity.appendOperator(activity, "+");
		activity.updateEqualButton();
	}
}

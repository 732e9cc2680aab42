package info.selmevia.expenseManager;

import android.view.View;

final class CalculatorInputListener implements View.OnClickListener {
	private CalculatorActivity activity;

	CalculatorInputListener(CalculatorActivity calculatorActivityIn) {
		activity = calculatorActivityIn;
	}

	@Override
	public final void onClick(View view) {
		CalculatorActivity.appendOperator(activity, "÷");
		activity.updateEqualButton();
	}
}

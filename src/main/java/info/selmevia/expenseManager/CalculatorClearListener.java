package info.selmevia.expenseManager;

import android.view.View;

final class CalculatorClearListener implements View.OnClickListener {
	private CalculatorActivity activity;

	CalculatorClearListener(CalculatorActivity calculatorActivityIn) {
		activity = calculatorActivityIn;
	}

	@Override
	public final void onClick(View view) {
		activity.deleteLastChar();
		activity.updateEqualButton();
	}
}

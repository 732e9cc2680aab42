package info.selmevia.expenseManager;

import android.content.DialogInterface;

/**
 * When the sales-tax dialog closes, the tax key shows the rate in force.
 */
final class SalesTaxDismissListener implements DialogInterface.OnDismissListener {
	private final CalculatorActivity activity;

	SalesTaxDismissListener(CalculatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.updateTaxButton();
	}
}

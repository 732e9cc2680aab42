package info.selmevia.expenseManager;

import android.view.View;

/**
 * A long press on the tax key opens the sales-tax rate dialog.
 */
final class TaxLongClickListener implements View.OnLongClickListener {
	private final CalculatorActivity activity;

	TaxLongClickListener(CalculatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View view) {
		activity.showSalesTaxDialog();
		return true;
	}
}

package info.selmevia.expenseManager;

import android.content.DialogInterface;

/**
 * Cancel button of the sales-tax dialog: only closes it.
 */
final class SalesTaxCancelListener implements DialogInterface.OnClickListener {
	SalesTaxCancelListener(CalculatorActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}

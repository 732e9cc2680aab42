package info.selmevia.expenseManager;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import info.selmevia.expenseManagercn.R;

/**
 * Saves the sales-tax rate typed in the dialog; a value that is not a decimal number is refused
 * and the rate stays as it was.
 */
final class SalesTaxOkListener implements DialogInterface.OnClickListener {
	private final CalculatorActivity activity;
	private final EditText rateEdit;

	SalesTaxOkListener(CalculatorActivity activity, EditText rateEdit) {
		this.activity = activity;
		this.rateEdit = rateEdit;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String value = rateEdit.getText().toString().trim();
		if (CommonUtils.isNumeric(value) && CommonUtils.isDecimalNumber(value)) {
			AppPrefs.getInstance(activity.context);
			AppPrefs.setSaleTaxRate(CommonUtils.formatNumber(value));
		} else {
			Toast.makeText(activity.context, activity.context.getString(R.string.sales_tax_rate_invalid),
					Toast.LENGTH_SHORT).show();
		}
		activity.updateTaxButton();
	}
}

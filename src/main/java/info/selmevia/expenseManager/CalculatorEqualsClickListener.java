/*
 * Applies the saved sales-tax rate to the calculator's displayed amount, or asks for a rate first
 * when none is set.
 */
package info.selmevia.expenseManager;

import android.view.View;

final class CalculatorEqualsClickListener implements View.OnClickListener {
	private CalculatorActivity activity;
	CalculatorEqualsClickListener(CalculatorActivity activity) {
		
		this.activity = activity;
	}
			
	@Override
	public final void onClick(View v) {
		String taxRate = AppPrefs.saleTaxRate;
		// Each of these zero or empty forms counts as no rate, so the dialog opens and the amount
		// stays as it is.
		if((taxRate == null) 
		|| taxRate.equals("")
		|| taxRate.equals("0")
		|| taxRate.equals("0.0")
		|| taxRate.equals("0.00")
		|| taxRate.equals("0.")) {
			activity.showSalesTaxDialog();
			return;
		}
			
		String val = activity.getDisplayText();

		if(activity.doneEnabled) {
			double amount = Double.parseDouble(val);
			double rate = Double.parseDouble(taxRate)/100;

			// The rate is a percentage: 25 on an amount of 40 gives (0.25 + 1) * 40 = 50.0 before
			// formatting.
			String total = String.valueOf((rate + 1) * amount);
			total = CommonUtils.formatNumber(total);
			activity.numberView.setText(total);	
		}		
	}	
}

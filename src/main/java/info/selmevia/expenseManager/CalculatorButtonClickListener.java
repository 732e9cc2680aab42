/*
 * Click handler that adds a double zero to the calculator entry through appendDoubleZero, then
 * refreshes its equals button.
 */
package info.selmevia.expenseManager;

import android.view.View;

final class CalculatorButtonClickListener implements View.OnClickListener {
		private CalculatorActivity activity;
		CalculatorButtonClickListener(CalculatorActivity activity) {
			
			this.activity = activity;
		}
  
		@Override
		public final void onClick(View v) {
			
			CalculatorActivity.appendDoubleZero(activity);
			activity.updateEqualButton();
		}
	}

/*
 * Click handler for the decimal point key: an empty display or a lone plus sign becomes 0., and
 * otherwise a dot is appended only when the current number has none and the text doesn't already
 * end with one.
 */
package info.selmevia.expenseManager;

import android.view.View;

final class DecimalPointClickListener implements View.OnClickListener {
	private CalculatorActivity activity;

	DecimalPointClickListener(CalculatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		String input = activity.getDisplayText();
		if (input.equals("")) {
			activity.numberView.setText("0.");
		} else {
			if (input.equals("+"))
				activity.numberView.setText("0.");
			else if (input.equals(""))
				activity.numberView.setText("");
			else if (!activity.hasDotInCurrentNumber() && !activity.endsWithDot())
				activity.numberView.setText(input + ".");
		}
		
		activity.updateEqualButton();
	}
}

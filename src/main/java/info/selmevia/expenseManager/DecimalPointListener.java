/*
 * Decimal-point key handler. An empty or sign-only entry becomes "0." and keeps a minus sign.
 * Otherwise "." is appended unless the last operand already has one or the value is too large. The
 * Chinese text is refreshed in every case.
 */
package info.selmevia.expenseManager;

import android.view.View;

final class DecimalPointListener implements View.OnClickListener {
	private ChequeNumberActivity activity;
	
	DecimalPointListener(ChequeNumberActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		String input = activity.getNumberText();
		if (input.equals("")) {
			activity.numberText.setText("0.");
		} else if (input.equals("+")) {
			activity.numberText.setText("0.");
		} else if (input.equals("\u2212")) { // minus sign
			activity.numberText.setText("\u22120.");
		} else {
			if (!activity.hasDecimalInLastOperand() && !activity.isValueTooLarge()) {
				activity.numberText.setText(input + "."); // decimal point (.)
			}
		}

		ChequeNumberActivity.updateChineseText(activity);

	}
}

package info.selmevia.expenseManager;

import com.evgenii.jsevaluator.interfaces.JsCallback;

import info.selmevia.expenseManagercn.R;

/**
 * The result of evaluating the display: when it is the display itself (already a rounded amount),
 * "=" becomes "done"; otherwise "=" stays, to evaluate on the next press.
 */
final class EvaluationCallback implements JsCallback {
	private final CalculatorActivity activity;
	private final String text;

	EvaluationCallback(CalculatorActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void onResult(String result) {
		if (result.equals(text)) {
			activity.equalButton.setBackgroundResource(R.drawable.cal_green_button);
			activity.equalButton.setText(activity.context.getString(R.string.done));
			activity.doneEnabled = true;
		} else {
			activity.equalButton.setBackgroundResource(R.drawable.cal_orange_button);
			activity.equalButton.setText("=");
			activity.doneEnabled = false;
		}
	}
}

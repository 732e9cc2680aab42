/*
 * Handles the calculator's confirm key. When isPlainAmount holds, the display text goes back to
 * the caller as the amount extra and the activity finishes. Otherwise the expression goes to a
 * JsEvaluator, and an EvaluationResultCallback holding the same display text handles the result;
 * exceptions are only logged.
 */
package info.selmevia.expenseManager;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evgenii.jsevaluator.JsEvaluator;

final class CalculatorConfirmListener implements View.OnClickListener {
	CalculatorActivity activity;
	
	CalculatorConfirmListener(CalculatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		String amount = activity.getDisplayText();

		try {
			if (CalculatorActivity.isPlainAmount(activity)) {
				Intent returnIntent = new Intent();
				returnIntent.putExtra("amount", amount);

				activity.setResult(Activity.RESULT_OK,
						returnIntent);
				activity.finish();
			}
			else {
				JsEvaluator jsEvaluator = new JsEvaluator(activity.context);
				
				String calculation = activity.numberView.getText().toString();
				EvaluationResultCallback callback = new EvaluationResultCallback(this, amount);
				
				// Rounding to 20 significant digits before toFixed removes floating-point noise:
				// if the evaluable text is 0.1+0.2 and decimalPlaces is 2, toPrecision gives
				// 0.30000000000000004441 and the final text is 0.30.
				jsEvaluator.evaluate("Number((" + CalculatorActivity.toEvaluable(calculation) + ").toPrecision(20)).toFixed(" + activity.decimalPlaces + ")", callback);				
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

/*
 * Receives the JavaScript result for a confirmed calculator expression and chooses one of three
 * outcomes. A negative result is rejected with a warning title and a shake. A result equal to the
 * text shown before evaluation is returned to the caller. Anything else is either shown in the
 * display or, if unusable, rejected with a shake.
 */
package info.selmevia.expenseManager;

import android.app.Activity;
import android.content.Intent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.evgenii.jsevaluator.interfaces.JsCallback;

import info.selmevia.expenseManagercn.R;

import java.util.Locale;

final class EvaluationResultCallback implements JsCallback {
	private CalculatorConfirmListener confirmListener;
	/**
	 * The display text captured when confirm was pressed; the result is compared with it after
	 * minus signs are stripped.
	 */
	private final String expectedValue;

	EvaluationResultCallback(CalculatorConfirmListener confirmListener, String expectedValue) {
		this.confirmListener = confirmListener;
		this.expectedValue = expectedValue;
	}

	private void shakeNumberView() {
		Animation animation = AnimationUtils.loadAnimation(confirmListener.activity.context,R.anim.shake);
		confirmListener.activity.numberView.startAnimation(animation);
	}

	@Override
	public final void onResult(String result) {
		String replacedResult = result.replace("-", "");

		// The test uses the raw result, so a leading minus is caught here before the stripped text
		// is used.
		if (result.startsWith("-")) {
			confirmListener.activity.equalButton.setBackgroundResource(R.drawable.cal_orange_button);
			confirmListener.activity.getSupportActionBar().setTitle(confirmListener.activity.context.getString(R.string.negative_not_allow));

			shakeNumberView();
		} else if (replacedResult.equals(expectedValue)) {
			// For example, if the display read 3.00 and the result is 3.00, the amount is returned
			// and the activity finishes.
			Intent returnIntent = new Intent();
			returnIntent.putExtra("amount", replacedResult);
			confirmListener.activity.setResult(Activity.RESULT_OK, returnIntent);
			confirmListener.activity.finish();
		} else {
			String replacedResultLower = replacedResult.toLowerCase(Locale.US);
			// Blank, NaN, error or infinite results disable done and shake the display, leaving
			// the expression for the user to correct; any other text replaces the display and
			// enables done.
			if (replacedResultLower.equals("") || replacedResultLower.equals("nan") || replacedResultLower.equals("error") || replacedResultLower.equals("infinity") || replacedResultLower.equals("-infinity")) {
				confirmListener.activity.doneEnabled = false;

				shakeNumberView();
			} else {
				confirmListener.activity.doneEnabled = true;
				confirmListener.activity.numberView.setText(replacedResultLower);
			}

			confirmListener.activity.updateEqualButton();
			CalculatorActivity.onExpressionEvaluated(confirmListener.activity);
		}
	}
}

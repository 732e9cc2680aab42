/*
 * Handles declining the rate prompt. It first obtains the AppPrefs instance for the activity's
 * context, then turns asking to rate off.
 */
package info.selmevia.expenseManager;

import android.content.DialogInterface;

final class RateLaterListener implements DialogInterface.OnClickListener {
	private BillingRateActivity activity;
	RateLaterListener(BillingRateActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		AppPrefs.getInstance(activity.context);
		AppPrefs.setAskRate(false);
	}
}

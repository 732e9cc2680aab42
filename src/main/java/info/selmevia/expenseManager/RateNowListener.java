/*
 * Handles accepting the rate prompt. It opens the app's store page through a market URI built from
 * the package name, then turns asking to rate off.
 */
package info.selmevia.expenseManager;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class RateNowListener implements DialogInterface.OnClickListener {
	private BillingRateActivity activity;
	RateNowListener(BillingRateActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Uri uri = Uri.parse("market://details?id="
				+ activity.getPackageName());
		
		Intent rateIntent = new Intent(Intent.ACTION_VIEW, uri);
		// If no installed app handles the market scheme, the exception is swallowed and asking is
		// still turned off below.
		try {
			activity.startActivity(rateIntent);
		} catch (ActivityNotFoundException e) {
		}
		
		AppPrefs.getInstance(activity.context);
		AppPrefs.setAskRate(false);
	}
}

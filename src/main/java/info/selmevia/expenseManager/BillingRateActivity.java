/*
 * Applies the theme background, binds to the Play in-app billing service, and sets the daily alarm
 * each time the activity is created. When AppPrefs.shouldAskRate is set and daysBetweenDates
 * reports at least 14 days since first install, it asks the user to rate the app.
 * BillingServiceConnection fills billingService once the bind completes. onDestroy unbinds only if
 * that has happened.
 */
package info.selmevia.expenseManager;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.android.vending.billing.IInAppBillingService;

import info.selmevia.expenseManagercn.R;

import java.util.Calendar;

public class BillingRateActivity extends ActionBarActivity {
	private ServiceConnection billingConnection = new BillingServiceConnection(this);
	Context context = this;
	IInAppBillingService billingService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		CommonUtils.applyThemeBackground(context, this);

		// setPackage makes the bind intent explicit, which newer Android versions require before
		// bindService accepts it.
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		bindService(serviceIntent, billingConnection, Context.BIND_AUTO_CREATE);
		
		if (AppPrefs.shouldAskRate) {
			long time = CommonUtils.getFirstInstallTime(context);
			Calendar c = Calendar.getInstance();
			Calendar installTime = Calendar.getInstance();
			installTime.setTimeInMillis(time);

			long diffDays=CommonUtils.daysBetweenDates(c.getTime(), installTime.getTime());

			// Until the 14-day threshold is reached the prompt is skipped silently; the yes and no
			// handlers are the ones that change the ask-rate preference.
			if (diffDays >= 14) {
				String title = context.getString(R.string.rate);
				String msg = context.getString(R.string.do_you_rate);
				String btn1 = context.getString(R.string.yes);
				String btn2 = context.getString(R.string.no);
				
				RateNowListener listener1 = new RateNowListener(this);
				RateLaterListener listener2 = new RateLaterListener(this);
				
				CommonUtils.showConfirmDialog(context, title, msg, btn1, btn2, listener1, listener2);
			}
		}
		
		CommonUtils.setDailyAlarm(context, true, false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		try {
			// billingService is set only when the connection reports in, so a bind that never
			// connected is not unbound; errors while unbinding are only logged.
			if (billingService != null) {
				unbindService(billingConnection);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

/*
 * Keeps UpgradeActivity.mService in step with the billing binding. On connect it is set from the
 * binder and the products are loaded; after a disconnect it becomes null.
 */
package info.selmevia.expenseManager;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

/**
 * The store's billing connection: once bound, it loads the products and what is owned.
 */
final class StoreServiceConnection implements ServiceConnection {
	private final UpgradeActivity activity;

	StoreServiceConnection(UpgradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		activity.mService = IInAppBillingService.Stub.asInterface(service);
		UpgradeActivity.loadProducts(activity);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// While mService is null, buy fails into its purchase-unavailable toast instead of
		// reaching the service.
		activity.mService = null;
	}
}

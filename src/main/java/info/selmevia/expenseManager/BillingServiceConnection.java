/*
 * When the billing service connects, rebuilds the app's in-app entitlements from the purchases the
 * store reports. It starts from the full SKU map returned by UpgradeActivity.getProductSkus. Each
 * purchase whose signature verifies against the licence key and whose purchaseState is 0 is
 * granted, removed from the map and appended to UpgradeActivity.defaultValue. Whatever SKUs remain
 * are passed to revokeUnownedEntitlements. A non-zero response code, or any exception outside the
 * per-purchase JSON parse, returns before anything is revoked.
 */
package info.selmevia.expenseManager;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

final class BillingServiceConnection implements ServiceConnection {
	private BillingRateActivity activity;

	BillingServiceConnection(BillingRateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		try {
			activity.billingService = IInAppBillingService.Stub.asInterface(service);

			try {

				if (activity.billingService == null) {
					return;
				}

				// check licence
				UpgradeActivity.defaultValue = "";

				// Billing API version 3, one-time "inapp" products, and no continuation token.
				Bundle ownedItems = activity.billingService.getPurchases(
						3, activity.getPackageName(),
						"inapp", null);

				Hashtable<String, Boolean> map = UpgradeActivity.getProductSkus();

				// Response code 0 means the query succeeded; any other code leaves all
				// entitlements as they were.
				int response = ownedItems.getInt("RESPONSE_CODE");
				if (response == 0) {
					ArrayList<String> ownedSkus = ownedItems
							.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
					ArrayList<String> purchaseDataList = ownedItems
							.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
					ArrayList<String> signatureList = ownedItems
							.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");

					// The three lists run in parallel, so index i in each one describes the same
					// purchase.
					for (int i = 0; i < purchaseDataList.size(); ++i) {
						String purchaseData = purchaseDataList.get(i);
						String signature = signatureList.get(i);
						String sku = ownedSkus.get(i);

						if ((signature == null) || signature.equals("")) {
							// purchases without a signature are skipped
						} else {
							boolean verifiedPurchase
									= CommonUtils.verifySignature(
									UpgradeActivity.getLicenseKey(), purchaseData, signature);
							if (verifiedPurchase) {

								JSONObject jo = null;
								try {
									jo = new JSONObject(purchaseData);
									int purchaseState = jo
											.getInt("purchaseState");

									// State 0 means purchased. Any other state leaves the SKU in
									// the map, so it is revoked below.
									if (purchaseState == 0) {
										if (map.containsKey(sku)) {
											map.remove(sku);
										}
										UpgradeActivity.grantEntitlement(
												activity.context,
												sku);

										// defaultValue ends up listing each granted SKU followed
										// by "; ". For example, two owned SKUs give "A; B; ".
										String s = UpgradeActivity.defaultValue;
										s += sku + "; ";
										UpgradeActivity.defaultValue = s;
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}
					
					// At this point the map holds only SKUs with no verified, purchased entry. For
					// example, with SKUs A and B known and only A owned, B is revoked.
					UpgradeActivity.revokeUnownedEntitlements(
							activity.context, map);
				} else {
					return;
				}
			} catch (RemoteException re) {
				re.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		// Cleared so that onDestroy does not try to unbind a connection that has been lost.
		activity.billingService = null;
	}
}

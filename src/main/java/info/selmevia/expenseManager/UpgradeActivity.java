/*
 * Shows the in-app store and keeps purchase flags in AppPrefs in step with the billing service.
 * onCreate binds the billing service with a StoreServiceConnection built on this activity.
 * loadProducts works only once mService is set: it queries product details and owned purchases,
 * fills the products list for the adapter, marks and grants each verified purchase, and revokes
 * flags for products not found owned. A finished purchase returns through onActivityResult, where
 * its signature is checked before the matching flag is set, a donation is consumed and the row is
 * marked as bought.
 */
package info.selmevia.expenseManager;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;

import info.selmevia.expenseManagercn.R;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeActivity extends ActionBarActivity {

	ProductListAdapter productAdapter;
	Context context = null;
	/**
	 * Rows for the adapter: value holds the product id, title and subtitle the store text, note
	 * the price, and selected marks an owned product.
	 */
	List<TextRecord> products = new ArrayList<TextRecord>();

	IInAppBillingService mService;
	private ListView productList;
	TextView emptyView;
	
	private static String keyPart1 = "";
	private static String keyPart2 = "";
	private static String keySalt = "";
	
	public static String defaultValue = "";
	
	/**
	 * Product ids used both in store queries and to map purchases to preference flags.
	 */
	static String removeAdsSku = "remove_ad";
	static String donationSku = "donation_repeat";
	static String patternLockSku = "pattern_lock";
	
	/**
	 * Builds a new table holding all three product ids on each call, so loadProducts can remove
	 * owned ids from its own copy without affecting later calls.
	 */
	public static Hashtable<String, Boolean> getProductSkus() {
		
		Hashtable<String, Boolean> products = new Hashtable<String, Boolean>();
		products.put(UpgradeActivity.donationSku, true);
		products.put(UpgradeActivity.patternLockSku, true);
		products.put(UpgradeActivity.removeAdsSku, true);
		
		return products;
	}

	/**
	 * Only the remove-ads and pattern-lock ids set a flag; any other id, such as the donation,
	 * changes nothing.
	 */
	public static void grantEntitlement(Context ctx, String productSku) {
		if (productSku.equals(UpgradeActivity.removeAdsSku)) {
			AppPrefs.getInstance(ctx);
			AppPrefs.setRemoveAdPurchased(true);
		} else if(productSku.equals(UpgradeActivity.patternLockSku)) {
			AppPrefs.getInstance(ctx);
			AppPrefs.setPatternLockPurchased(true);
		}
	}
	
	/**
	 * Clears the purchased flag for each remove-ads or pattern-lock id left in the table; a null
	 * table is ignored. For example, if only remove_ad was verified as owned, the table still
	 * holds pattern_lock and donation_repeat, so only the pattern-lock flag is cleared.
	 */
	public static void revokeUnownedEntitlements(Context ctx, Hashtable<String, Boolean> products)
	{	
		if (products == null)
			return;
		
		Enumeration<String> productKeys = products.keys(); 
		while (productKeys.hasMoreElements()) {
			String productSku = productKeys.nextElement().toString();

			if (productSku.equals(UpgradeActivity.removeAdsSku)) {
				AppPrefs.getInstance(ctx);
				AppPrefs.setRemoveAdPurchased(false);
			} else if(productSku.equals(UpgradeActivity.patternLockSku)) {
				AppPrefs.getInstance(ctx);
				AppPrefs.setPatternLockPurchased(false);
			}
		}
	}

	/**
	 * Talks to the store only when the billing service is bound, then shows the no-product message
	 * if the list is still empty.
	 */
	static void loadProducts(UpgradeActivity activity) {
		if (activity.mService != null) {
			// Clears the rows first so repeated loads don't duplicate them.
			activity.products.clear();
			ArrayList<String> skuList = new ArrayList<String>();
			skuList.add(patternLockSku);
			skuList.add(removeAdsSku);
			skuList.add(donationSku);
			boolean debug = AppPrefs.debugMode;
			try {
				Bundle querySku = new Bundle();
				querySku.putStringArrayList("ITEM_ID_LIST", skuList);
				// Skus still in this table after the owned items are checked are not owned.
				Hashtable<String, Boolean> unownedSkus = getProductSkus();
				// Both queries use billing API version 3 and the inapp item type; a non-zero
				// RESPONSE_CODE skips processing of that result.
				Bundle skuDetails = activity.mService.getSkuDetails(3, activity.context.getPackageName(),
						"inapp", querySku);
				Bundle ownedItems = activity.mService.getPurchases(3, activity.getPackageName(), "inapp",
						(String) null);
				if (skuDetails.getInt("RESPONSE_CODE") == 0) {
					for (String thisResponse : skuDetails.getStringArrayList("DETAILS_LIST")) {
						JSONObject product = new JSONObject(thisResponse);
						String productId = product.getString("productId");
						String price = product.getString("price");
						product.getString("type");
						String title = product.getString("title");
						// Keep only the part of the title before the bracket.
						if (title.contains("("))
							title = title.substring(0, title.indexOf("("));
						String description = product.getString("description");
						TextRecord record = new TextRecord();
						record.value = productId;
						record.title = title;
						record.subtitle = description;
						record.note = price;
						activity.products.add(record);
					}
				}
				if (ownedItems.getInt("RESPONSE_CODE") == 0) {
					ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
					ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
					ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
					// The three lists are read in parallel by index; a purchase counts only with a
					// non-empty signature that verifies against the license key and a
					// purchaseState of 0.
					for (int i = 0; i < purchaseDataList.size(); i++) {
						String purchaseData = purchaseDataList.get(i);
						String signature = signatureList.get(i);
						String sku = ownedSkus.get(i);
						if (signature != null && !signature.equals("")
								&& CommonUtils.verifySignature(getLicenseKey(), purchaseData, signature)
								&& new JSONObject(purchaseData).getInt("purchaseState") == 0) {
							if (unownedSkus.containsKey(sku))
								unownedSkus.remove(sku);
							activity.markPurchased(sku);
							grantEntitlement(activity.context, sku);
						}
					}
					// Revoking runs only after a successful owned-items query, so a failed query
					// leaves the stored flags unchanged.
					revokeUnownedEntitlements(activity.context, unownedSkus);
				}
				if (activity.productAdapter != null)
					activity.productAdapter.notifyDataSetChanged();
			} catch (RemoteException e) {
				// Remote and JSON errors are only logged; rows added before the error stay in the
				// list.
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (activity.products.size() == 0)
			activity.emptyView.setText(R.string.no_iab_product);
	}
	
	/**
	 * Sets selected on each row whose product id matches so the adapter can show it as bought;
	 * nothing is unselected here.
	 */
	final void markPurchased(String productSku)
	{	
		if (products == null)
			return;
		
		for (int i = 0; i != products.size(); ++i)
		{
			TextRecord value = products.get(i);
			if (value.value.equals(productSku))
				value.selected = true;
		}
	}

	/**
	 * Created with the activity, so bindService in onCreate and unbindService in onDestroy use the
	 * same connection object.
	 */
	private ServiceConnection mServiceConn = new StoreServiceConnection(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (requestCode == 0) {

			// -999 stands in for a missing response code, which, like any non-zero code, skips
			// processing.
			int responseCode = data.getIntExtra("RESPONSE_CODE", -999);
			final String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
			
			String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

			try {
				if (responseCode == 0) {
					// Verify the signature.
					String licenseKey = UpgradeActivity.getLicenseKey();
					// The purchase is acted on only when its signature verifies against the
					// assembled license key; otherwise a failure message is shown.
					if (CommonUtils.verifySignature(licenseKey, purchaseData, dataSignature))
					{
						{
							JSONObject jo;
							jo = new JSONObject(purchaseData);

							String productSku = jo.getString("productId");
							if (productSku.equals(UpgradeActivity.removeAdsSku)) {
								AppPrefs.getInstance(context);
								AppPrefs.setRemoveAdPurchased(true);

								Toast.makeText(context, context.getString(R.string.ad_removed), Toast.LENGTH_LONG).show();
							} else if(productSku.equals(UpgradeActivity.patternLockSku)) {
								AppPrefs.getInstance(context);
								AppPrefs.setPatternLockPurchased(true);
								
								Toast.makeText(context, context.getString(R.string.pattern_lock_unlock), Toast.LENGTH_LONG).show();
							} else if(productSku.equals(UpgradeActivity.donationSku)){
							    // Consume
							    String purToken = jo.getString("purchaseToken");
								
								// Donations are consumed at once with the purchaseToken read
								// above, so the same product can be bought again; a failed consume
								// is only logged.
								try {
									int response = mService.consumePurchase(3, context.getPackageName(),
											purToken);
									Log.d("moneybb", "Consume response:" + response);
								} catch (RemoteException e) {
									e.printStackTrace();
								}
								
								 
								Toast.makeText(context, context.getString(R.string.thankyou), Toast.LENGTH_LONG).show();
							}
							// Marks the row for any verified product id, then redraws the list.
							markPurchased(productSku);
							
							productAdapter.notifyDataSetChanged();
						}
					}
					else
					{
						Toast.makeText(context, context.getString(R.string.data_signature_verification_failed), Toast.LENGTH_LONG).show();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		CommonUtils.applyThemeBackground(context, this);
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		setTitle(context.getString(R.string.store));
		setContentView(R.layout.activity_upgrade);
		
		// Initialize the ListView.
		emptyView = (TextView) findViewById(R.id.emptyView);
		productList = (ListView) findViewById(R.id.lvProduct);
		emptyView.setText(context.getString(R.string.loading)); 
		productList.setEmptyView(emptyView);
		productAdapter = new ProductListAdapter(this, context, R.layout.product_list_row);
		productList.setAdapter(productAdapter);
		
		Intent serviceIntent =new Intent("com.android.vending.billing.InAppBillingService.BIND");
	
		serviceIntent.setPackage("com.android.vending");
	
		bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Unbinds only once mService has been set.
		if (mService != null) {
			unbindService(mServiceConn);
		}
	}

	/**
	 * Returns an empty string unless keyPart1 is exactly 356 characters long; otherwise joins the
	 * xorDecrypt results of both parts, each decrypted with keySalt.
	 */
	public static String getLicenseKey() {
		String s1 = "";
		
		if (!(keyPart1.length() == 256 + 100))
			return "";
		
		s1 += CommonUtils.xorDecrypt(keyPart1, keySalt);
		s1 += CommonUtils.xorDecrypt(keyPart2, keySalt);
		return s1;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		boolean blnRet = true;
	    switch (item.getItemId()) {
		    case android.R.id.home:
		    	finish();
		        break;
		    default:
		    	blnRet = super.onOptionsItemSelected(item);
		        break;
	    }
		return blnRet;
	}
	
}

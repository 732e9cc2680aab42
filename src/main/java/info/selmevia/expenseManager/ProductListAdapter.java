/*
 * Binds UpgradeActivity.products to product_list_row rows, with title and subtitle as the text. A
 * product whose selected flag is set shows as bought with its button disabled; otherwise note
 * labels the button. A tap passes the product's value as the SKU to buy. buy asks the bound
 * billing service, mService, for a buy intent and launches it, and any failure ends in a short
 * toast.
 */
package info.selmevia.expenseManager;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import info.selmevia.expenseManagercn.R;

/**
 * The store's products: title, description and price, with a buy button that asks the billing
 * service for the purchase flow. An owned product shows as bought.
 */
final class ProductListAdapter extends ArrayAdapter<TextRecord> {
	private final UpgradeActivity activity;

	ProductListAdapter(UpgradeActivity activity, Context context, int layoutResId) {
		super(context, R.layout.product_list_row, activity.products);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled convertView is reused as it is; only a missing row is inflated.
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.product_list_row, null);
		}
		final TextRecord product = getItem(position);
		((TextView) convertView.findViewById(R.id.tvTitle)).setText(product.title);
		((TextView) convertView.findViewById(R.id.tvDescription)).setText(product.subtitle);
		Button buy = (Button) convertView.findViewById(R.id.btnOK);
		buy.setEnabled(!product.selected);
		buy.setText(product.selected ? getContext().getString(R.string.bought) : product.note);
		buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				buy(product.value);
			}
		});
		return convertView;
	}

	/** Starts the purchase flow; its answer comes back to UpgradeActivity with request code 0. */
	private void buy(String sku) {
		try {
			// Billing API version 3, item type inapp, with an empty developer payload.
			Bundle buyIntent = activity.mService.getBuyIntent(3, activity.getPackageName(), sku, "inapp", "");
			PendingIntent pendingIntent = buyIntent.getParcelable("BUY_INTENT");
			// RESPONSE_CODE 0 means the request succeeded, and only then is the pending intent
			// launched.
			if (buyIntent.getInt("RESPONSE_CODE") == 0 && pendingIntent != null) {
				activity.startIntentSenderForResult(pendingIntent.getIntentSender(), 0, null, 0, 0, 0);
				return;
			}
		} catch (Exception e) {
			// A null mService also throws above and ends here, then falls through to the toast.
			e.printStackTrace();
		}
		Toast.makeText(activity, activity.getString(R.string.purchase_unavailable), Toast.LENGTH_SHORT).show();
	}
}

/*
 * Shows an account's transactions as pages in a ViewPager, with a year spinner above them.
 * onCreate reads the accounts and the oldest and newest record years from MoneyDatabase, then
 * builds the spinner's year list. It hands this activity to PeriodSpinnerListener,
 * TransactionPagerAdapter and TransactionListAdListener. It adds a banner ad only when the
 * remove-ad purchase flag is off, and onActivityResult refreshes the pager after a successful
 * edit.
 */
package info.selmevia.expenseManager;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import info.selmevia.expenseManagercn.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The transaction list: one page per account for the year chosen in the spinner, which offers
 * every year that has transactions and the current one.
 */
public class TransactionListActivity extends ActionBarActivity {
	Context context = this;
	List<Account> accounts = new ArrayList<Account>();
	/**
	 * Starts at the current calendar year and is also the spinner's initial selection.
	 */
	int period = Calendar.getInstance().get(Calendar.YEAR);
	TransactionPagerAdapter adapter;
	private RelativeLayout adLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonUtils.applyThemeBackground(context, this);
		setContentView(R.layout.activity_transaction_list);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle(context.getString(R.string.action_transaction));

		MoneyDatabase db = new MoneyDatabase(context);
		accounts = db.getAllAccounts();
		List<String> years = new ArrayList<String>();
		// Clamping both ends with period keeps the current year in the list even when no record
		// falls in it, so indexOf at the setSelection call cannot miss.
		int minYear = Math.min(db.getMinRecordYear(), period);
		int maxYear = Math.max(db.getMaxRecordYear(), period);
		// Counting down puts the newest year at position 0; if the newest record year is earlier
		// than the current year, the list still starts at the current year.
		for (int y = maxYear; y >= minYear; y--) {
			years.add(String.valueOf(y));
		}
		Spinner yearSpinner = (Spinner) findViewById(R.id.spinnerYear);
		ArrayAdapter<String> yearAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, years);
		yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		yearSpinner.setAdapter(yearAdapter);
		yearSpinner.setSelection(years.indexOf(String.valueOf(period)));
		yearSpinner.setOnItemSelectedListener(new PeriodSpinnerListener(this));

		// This field is what onActivityResult notifies, so it must be set here before any result
		// can arrive.
		adapter = new TransactionPagerAdapter(this, getSupportFragmentManager());
		((ViewPager) findViewById(R.id.pager)).setAdapter(adapter);

		adLayout = (RelativeLayout) findViewById(R.id.adRelativeLayout);
		// With the purchase flag on, no AdView is created and adLayout keeps its layout state.
		if (!AppPrefs.removeAdPurchased) {
			AdView adView = new AdView(context);
			adView.setAdListener(new TransactionListAdListener(this, adLayout));
			adLayout.addView(adView);
			adView.loadAd(new AdRequest.Builder().build());
		}
	}

	/** No ad could be loaded, and there is no other to show: the ad space is removed. */
	final void loadFallbackAd() {
		// GONE rather than INVISIBLE, so the empty ad container takes no room in the layout.
		adLayout.setVisibility(View.GONE);
	}

	final void setAdLayout(RelativeLayout container) {
		// Shows whichever container is passed in, not necessarily adLayout.
		container.setVisibility(View.VISIBLE);
	}

	/** A transaction opened from a page and changed there: the pages are rebuilt. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK rebuilds the pages; a cancelled or failed edit leaves them as they are.
		if (resultCode == RESULT_OK) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow enabled in onCreate just finishes this activity.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}

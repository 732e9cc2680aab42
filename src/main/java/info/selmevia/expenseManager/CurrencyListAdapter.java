/*
 * Adapter that shows the activity's currencies list. Each row gets the symbol twice, the name, and
 * an icon background picked from CurrencyListActivity.themeBgColors by position.
 */
package info.selmevia.expenseManager;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import info.selmevia.expenseManagercn.R;

final class CurrencyListAdapter extends ArrayAdapter<Currency> {

	private CurrencyListActivity activity;
	private int layoutResId;

	public CurrencyListAdapter(CurrencyListActivity activity, Context context,
			int resource) {
		// The superclass uses the activity's list directly, and the row layout is always
		// currency_list_row.
		super(context, R.layout.currency_list_row, activity.currencies);
		this.layoutResId = R.layout.currency_list_row;
		this.activity = activity;
	}

	/**
	 * A null list counts as empty.
	 */
	public final int getCount() {
		if (this.activity.currencies == null)
			return 0;
		else
			return this.activity.currencies.size();
	}

	public final View getView(int position, View convertView,
			ViewGroup parent) {
		CurrencyRowHolder holder;
		if (convertView == null) {
			convertView = View.inflate(getContext(), this.layoutResId, null);
			holder = new CurrencyRowHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CurrencyRowHolder) convertView.getTag();
		}

		Currency currency = this.activity.currencies.get(position);

		holder.signText.setText(currency.symbol);
		holder.nameText.setText(currency.name);

		holder.signBoxText.setText(currency.symbol);

		// Colours repeat in a cycle: with 5 colours, position 7 uses index 2. The colour strings
		// must be accepted by Color.parseColor.
		int colorIndex = position % CurrencyListActivity.themeBgColors.length;
		holder.iconLayout.setBackgroundColor(Color
				.parseColor(CurrencyListActivity.themeBgColors[colorIndex]));

		return convertView;
	}

}

/*
 * Lists the fragment's monthTransactions, one row each with a label, a coloured amount and an
 * abbreviated date and time. Rows are read from MonthFragment each time they are drawn. The label
 * falls back to the fragment's categoryCache when a transaction has no name, and amounts use the
 * fragment's currency format.
 */
package info.selmevia.expenseManager;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.text.NumberFormat;
import java.util.Date;

import info.selmevia.expenseManagercn.R;

final class MonthStatAdapter extends ArrayAdapter<Transaction> {

	private MonthFragment monthFragment;
	private int layoutRes;
	private Context context;
	private NumberFormat numberFormat;

	public MonthStatAdapter(MonthFragment monthFragment, Context context,
			int layoutRes) {
		super(context, R.layout.monthstat_list_row,
				monthFragment.monthTransactions);
		this.monthFragment = monthFragment;
		// The currency format is fetched once, when the adapter is built.
		this.numberFormat = monthFragment.getCurrencyFormat();
		this.context = context;
		this.layoutRes = R.layout.monthstat_list_row;
	}

	@Override
	public int getCount() {
		int count = 0;
		// A null list counts as empty.
		if (monthFragment.monthTransactions == null) {
			count = 0;
		} else {
			count = monthFragment.monthTransactions.size();
		}

		return count;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MonthStatRowHolder couponListHolder;
		if (convertView == null) {
			convertView = View.inflate(getContext(), layoutRes, null);
			couponListHolder = new MonthStatRowHolder(convertView);
			convertView.setTag(couponListHolder);
		} else {
			couponListHolder = (MonthStatRowHolder) convertView.getTag();
		}

		Transaction trans = monthFragment.monthTransactions
				.get(position);

		// Label: the transaction's own name if it is not empty, otherwise the cached category name
		// for typeId, otherwise blank.
		if (!trans.name.equals("")) {
			couponListHolder.typeText.setText(trans.name);
		} else if (monthFragment.categoryCache.containsKey((int) trans.typeId)) {
			Category cat = monthFragment.categoryCache.get((int) trans.typeId);
			couponListHolder.typeText.setText(cat.name);
		} else {
			couponListHolder.typeText.setText("");
		}

		// type 1 is shown as income
		if (trans.transactionTypeId == 1L) {
			couponListHolder.balanceText.setTextColor(ThemeColors.getAccountPositiveColor());

			// amount is in cents, so 12345 formats as 123.45. Only the colour depends on the type;
			// the sign comes from the stored amount.
			String value = numberFormat.format(trans.amount/100.0);
			couponListHolder.balanceText.setText(value);
		} else {
			couponListHolder.balanceText.setTextColor(ThemeColors.getAccountNegativeColor());

			String value = numberFormat.format(trans.amount/100.0);
			couponListHolder.balanceText.setText(value);
		}

		// recordDate is parsed by CommonUtils.parseDateTime and shown with abbreviated names and
		// the time of day.
		Date date = CommonUtils.parseDateTime(trans.recordDate);
		int flags = DateUtils.FORMAT_ABBREV_ALL
				| DateUtils.FORMAT_SHOW_TIME;
		String dateTimeKey = DateUtils.formatDateTime(
				context, date.getTime(), flags);
		couponListHolder.timeText.setText(dateTimeKey);



		return convertView;
	}

}

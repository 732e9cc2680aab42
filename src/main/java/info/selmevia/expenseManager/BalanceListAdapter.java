/*
 * Sticky-header adapter over the activity's transactionList, reading the activity's dailyTotals,
 * categoryMap, weekday format and colours instead of keeping copies. The constructor loads the
 * selected account and its currency symbol. getHeaderId groups rows by calendar month, and
 * getHeaderView labels each month section. getView draws one row: the running balance, the day
 * number with weekend colours, a red marker when that day's expense passes the account's sup2Num
 * value, and the amount coloured by transaction type. If the activity has no database handle, one
 * is created and stored on the activity for shared use.
 */
package info.selmevia.expenseManager;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;

import info.selmevia.expenseManagercn.R;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

final class BalanceListAdapter extends ArrayAdapter<Transaction> implements
		StickyListHeadersAdapter {

	private boolean initialized;

	private NumberFormat amountFormat;

	private BalanceListActivity activity;

	private Context context;

	private String currencySymbol;

	private Account account;

	private int layoutRes;

	public BalanceListAdapter(BalanceListActivity balanceList
			, Context context, int resource) {
		// The superclass is given the activity's own list, so changes to that list show once the
		// adapter is notified. The row layout is always balance_list_row.
		super(context, R.layout.balance_list_row, balanceList.transactionList);
		this.activity = balanceList;
		this.amountFormat = balanceList.getNumberFormat();
		this.initialized = false;
		this.currencySymbol = "";
		this.account = null;
		this.context = context;
		this.layoutRes = R.layout.balance_list_row;

		// The account must be loaded before the currency lookup, which reads account.currencyId.
		reloadAccount();
		
		// Any failure here, including a null account when none is selected, leaves the currency
		// symbol empty instead of stopping construction.
		try {
			if (this.activity.db == null)
				this.activity.db = new MoneyDatabase(this.context);

			this.currencySymbol = this.activity.db
					.getCurrency((int) this.account.currencyId).symbol;
		} catch (Exception e) {
			e.printStackTrace();
			this.currencySymbol = "";
		}
	}

	/**
	 * Writes the year and the 1-based month one after the other as decimal text and parses the
	 * result. A March row therefore gives the year's digits followed by 3. Every row of one month
	 * gets the same id, which puts them under one sticky header.
	 */
	@Override
	public final long getHeaderId(int position) {
		Date date = CommonUtils
				.parseDateTime(this.activity.transactionList
						.get(position).recordDate);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		int year = calendar.get(Calendar.YEAR);
		int month = 1 + calendar.get(Calendar.MONTH);

		return Long.parseLong(new StringBuilder().append(year).append(month)
				.toString());
	}

	@Override
	public final View getHeaderView(int position, View convertView,
			ViewGroup parent) {
		BalanceSectionHeaderHolder holder;

		// A new header view is inflated, with its holder as tag, only when no recycled view is
		// passed in.
		if (convertView == null) {
			convertView = View.inflate(getContext(),
					R.layout.main_balance_section_header, null);
			holder = new BalanceSectionHeaderHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (BalanceSectionHeaderHolder) convertView.getTag();
		}

		Date date = CommonUtils
				.parseDateTime(this.activity.transactionList
						.get(position).recordDate);

		String s = MonthFragment.formatDate(date);

		// Both column captions end with the symbol read in the constructor, so they have no symbol
		// if that lookup failed.
		holder.amountText.setText(new StringBuilder().append(context.getString(R.string.amount_very_short))
				.append(" ").append(currencySymbol)
				.toString());

		holder.balanceText.setText(new StringBuilder().append(context.getString(R.string.balance_very_short))
				.append(" ").append(currencySymbol)
				.toString());

		holder.monthText.setText(s);

		return convertView;
	}

	/**
	 * Replaces the cached account with the currently selected one, so the sup2Num checks in
	 * getView use it.
	 */
	public final void reloadAccount() {
		if (this.activity.db == null)
			this.activity.db = new MoneyDatabase(this.context);

		this.account = this.activity.db.getSelectedAccount();
	}

	public final int getCount() {
		// A null list counts as empty, so no rows are shown instead of failing.
		if (this.activity.transactionList == null)
			return 0;
		else
			return this.activity.transactionList.size();
	}

	public final View getView(int position, View convertView,
			ViewGroup parent) {
		Transaction transaction;
		boolean flag = false;
		BalanceRowHolder holder;

		if (convertView == null) {
			convertView = View.inflate(getContext(), this.layoutRes, null);

			holder = new BalanceRowHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (BalanceRowHolder) convertView.getTag();
		}

		transaction = this.activity.transactionList.get(position);

		// Zero counts as non-negative. A negative running balance is shown as its absolute value
		// in parentheses with the negative colour, so -12.5 appears as 12.5 wrapped in parentheses
		// in amountFormat's style.
		if (transaction.runningBalance >= 0.0D) 
		{
			holder.balanceText.setText(amountFormat
					.format(transaction.runningBalance));
			holder.balanceText
					.setTextColor(ThemeColors.getBlackColor());
		}
		else {
			double balance = Math.abs(transaction.runningBalance);

			holder.balanceText.setText("("
					+ amountFormat.format(balance) + ")");
			holder.balanceText
					.setTextColor(ThemeColors.getAccountNegativeColor());
		}
		Date date = CommonUtils.parseDateTime(transaction.recordDate);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);

		int year = calendar.get(Calendar.YEAR);
		int month = 1 + calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int day_of_week = calendar.get(Calendar.DAY_OF_WEEK);
		String key = CommonUtils.formatCalendarDate(calendar);

		// The key from formatCalendarDate selects that day's totals. Expense is in cents and is
		// divided by 100 before comparing, so 12550 cents is 125.5 and turns the marker red
		// against a sup2Num of 100. A sup2Num of zero or less skips the check.
		if ((this.activity.dailyTotals.containsKey(key))
				&& (this.account.sup2Num > 0L)) {
			AmountTotals totals = this.activity.dailyTotals.get(key);
			double budget = this.account.sup2Num;

			if (totals.expense / 100.0f > budget) {
				holder.dayBudgetImage.setColorFilter(Color.RED);
				holder.dayBudgetImage.setVisibility(View.VISIBLE);
			} else {
				holder.dayBudgetImage.setVisibility(View.INVISIBLE);
			}
		} else {
			holder.dayBudgetImage.setVisibility(View.INVISIBLE);
		}

		// Rows are compared with the one before them. When the previous row is on the same year,
		// month and day, flag is set. The day number, splitter and marker are then hidden, so each
		// day shows them only on its first row.
		if (position > 0) {
			Date prevDate = CommonUtils
					.parseDateTime(this.activity.transactionList
							.get(position - 1).recordDate);
			Calendar preCalendar = Calendar.getInstance();
			preCalendar.setTime(prevDate);

			int preYear = preCalendar.get(Calendar.YEAR);
			int preMonth = 1 + preCalendar.get(Calendar.MONTH);
			int preDay = preCalendar.get(Calendar.DAY_OF_MONTH);

			if ((preYear == year) && (preMonth == month) && (preDay == day))
				flag = true;
		}

		String weekDesc = this.activity.weekdayFormat.format(date);

		if (flag == true) {
			holder.dayText.setVisibility(View.INVISIBLE);
			holder.weekdayText.setVisibility(View.GONE);
			holder.splitter.setVisibility(View.GONE);

			holder.dayBudgetImage.setVisibility(View.INVISIBLE);
		} else {
			holder.dayText.setVisibility(View.VISIBLE);
			holder.weekdayText.setVisibility(View.GONE);
			holder.splitter.setVisibility(View.VISIBLE);
		}

		// A sup2Num of zero removes the marker from the layout, overriding the visibility chosen
		// above.
		if (this.account.sup2Num == 0L)
			holder.dayBudgetImage.setVisibility(View.GONE);

		holder.monthBudgetImage.setVisibility(View.GONE);

		holder.dayText.setText(String.valueOf(day));
		holder.weekdayText.setText(weekDesc);

		// Calendar numbers Sunday 1 and Saturday 7, so those days take the activity's colours and
		// other days use black and grey.
		if (day_of_week == 1) {
			holder.dayText.setTextColor(this.activity.sundayColor);
			holder.weekdayText.setTextColor(this.activity.sundayColor);
		} else if (day_of_week == 7) {
			holder.dayText.setTextColor(this.activity.saturdayColor);
			holder.weekdayText.setTextColor(this.activity.saturdayColor);
		} else {
			holder.dayText.setTextColor(Color.BLACK);
			holder.weekdayText.setTextColor(Color.GRAY);
		}

		// Amounts are in cents and divided by 100 for display. Type 0 uses the negative colour and
		// every other type the positive colour.
		if (transaction.transactionTypeId == 0L) {
			holder.amountText.setText(amountFormat.format(transaction.amount
					/ 100.0D));

			holder.amountText.setTextColor(ThemeColors
					.getAccountNegativeColor());
		} else {
			holder.amountText.setText(amountFormat.format(transaction.amount
					/ 100.0D));

			holder.amountText.setTextColor(ThemeColors
					.getAccountPositiveColor());
		}

		// A known category supplies the text only when the description is empty, and the icon is
		// hidden. Otherwise the description is shown as is.
		int categoryId = (int) transaction.typeId;

		if (activity.categoryMap.containsKey(categoryId)) {
			Category category = activity.categoryMap.get(categoryId);

			if (transaction.description.equals("")) {
				holder.typeText.setText(category.name);
			} else {
				holder.typeText.setText(transaction.description);
			}

			holder.iconImage.setVisibility(View.GONE);
		} else {
			holder.typeText.setText(transaction.description);
		}

		return convertView;
	}
}

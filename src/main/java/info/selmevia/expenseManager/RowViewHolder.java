/*
 * Finds the views of one transaction row once: day and weekday, description and label, amount and
 * balance, the limit-warning and extra-indicator images, and the day separator. They can then be
 * kept with the row and set again without searching the view each time.
 */
package info.selmevia.expenseManager;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import info.selmevia.expenseManagercn.R;

/**
 * The views of one row of the transaction list.
 */
final class RowViewHolder {
	final TextView tvDay;
	final TextView tvWeekday;
	final TextView tvDescription;
	final TextView tvLabel;
	final TextView tvAmount;
	final TextView tvBalance;
	final ImageView ivLimitWarning;
	final ImageView extraIndicator;
	final View daySeparator;

	RowViewHolder(View view) {
		tvDay = (TextView) view.findViewById(R.id.tvDay);
		tvWeekday = (TextView) view.findViewById(R.id.tvWeekday);
		tvDescription = (TextView) view.findViewById(R.id.tvDescription);
		tvLabel = (TextView) view.findViewById(R.id.tvLabel);
		tvAmount = (TextView) view.findViewById(R.id.tvAmount);
		tvBalance = (TextView) view.findViewById(R.id.tvBalance);
		ivLimitWarning = (ImageView) view.findViewById(R.id.ivLimitWarning);
		extraIndicator = (ImageView) view.findViewById(R.id.extraIndicator);
		daySeparator = view.findViewById(R.id.daySeparator);
	}
}

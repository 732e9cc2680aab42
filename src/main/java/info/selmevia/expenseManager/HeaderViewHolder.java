/*
 * Looks up the month label, amount and balance views of one month header once, so the found views
 * can be kept with the row and set again without searching the view.
 */
package info.selmevia.expenseManager;

import android.view.View;
import android.widget.TextView;

import info.selmevia.expenseManagercn.R;

/**
 * The views of one month header of the transaction list.
 */
final class HeaderViewHolder {
	final TextView tvMonth;
	final TextView tvAmountHeader;
	final TextView tvBalanceHeader;

	HeaderViewHolder(View view) {
		tvMonth = (TextView) view.findViewById(R.id.tvMonth);
		tvAmountHeader = (TextView) view.findViewById(R.id.tvAmountHeader);
		tvBalanceHeader = (TextView) view.findViewById(R.id.tvBalanceHeader);
	}
}

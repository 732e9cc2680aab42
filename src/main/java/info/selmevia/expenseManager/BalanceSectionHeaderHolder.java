/*
 * Holds the month label and the amount and balance captions of one section header, looked up once
 * and kept as the header view's tag.
 */
package info.selmevia.expenseManager;

import android.view.View;
import android.widget.TextView;

import info.selmevia.expenseManagercn.R;

final class BalanceSectionHeaderHolder {

	public TextView amountText;
	public TextView balanceText;
	public TextView monthText;

	public BalanceSectionHeaderHolder(View view) {
		this.monthText = ((TextView) view.findViewById(R.id.tvMonth));
		this.amountText = ((TextView) view.findViewById(R.id.tvAmountDesc));
		this.balanceText = ((TextView) view.findViewById(R.id.tvBalanceDesc));
	}
}

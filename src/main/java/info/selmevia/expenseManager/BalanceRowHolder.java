/*
 * Holds the views of one transaction row, looked up once when the row is inflated and kept as the
 * row's tag. Recycled rows can then be filled again without new findViewById calls.
 */
package info.selmevia.expenseManager;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import info.selmevia.expenseManagercn.R;

final class BalanceRowHolder {

	public ImageView iconImage;
	/**
	 * Marker shown for a day whose expense passes the account's daily value.
	 */
	public ImageView dayBudgetImage;
	public ImageView monthBudgetImage;
	public TextView amountText;
	public TextView balanceText;
	public TextView dayText;
	public TextView weekdayText;
	public TextView typeText;
	/**
	 * Divider between day groups, shown only on the first row of a day.
	 */
	public View splitter;

	public BalanceRowHolder(View convertView) {

		this.amountText = ((TextView) convertView.findViewById(R.id.tvAmount));

		this.balanceText = ((TextView) convertView
				.findViewById(R.id.tvBalance));

		this.dayText = ((TextView) convertView.findViewById(R.id.tvDay));

		this.weekdayText = ((TextView) convertView.findViewById(R.id.tvWeekday));

		this.typeText = ((TextView) convertView.findViewById(R.id.tvType));

		this.splitter = convertView.findViewById(R.id.balanceSplitter);

		this.iconImage = ((ImageView) convertView.findViewById(R.id.image));

		this.dayBudgetImage = ((ImageView) convertView.findViewById(R.id.imageDayBudget));

		this.monthBudgetImage = ((ImageView) convertView.findViewById(R.id.imageMonthBudget));
	}
}

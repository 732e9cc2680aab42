/*
 * Holds the time, label and amount views of one monthly transaction row; MonthStatAdapter finds
 * them once by id and keeps them as the row's tag.
 */
package info.selmevia.expenseManager;

import android.view.View;
import android.widget.TextView;

import info.selmevia.expenseManagercn.R;

final class MonthStatRowHolder {
	public TextView timeText;
	public TextView typeText;
	public TextView balanceText;

	public MonthStatRowHolder(View view) {
		timeText = (TextView) view.findViewById(R.id.tvTime);
		typeText = (TextView) view.findViewById(R.id.tvType);
		balanceText = (TextView) view.findViewById(R.id.tvBalance);
		view.findViewById(R.id.image);
	}
}

/*
 * Holds the views of one currency row so recycled rows skip the findViewById lookups.
 */
package info.selmevia.expenseManager;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import info.selmevia.expenseManagercn.R;

final class CurrencyRowHolder {

	public TextView nameText;
	/**
	 * Symbol drawn inside the coloured icon box, in addition to signText.
	 */
	public TextView signBoxText;
	public TextView signText;
	RelativeLayout iconLayout;

	public CurrencyRowHolder(View view) {
		this.nameText = (TextView) view.findViewById(R.id.tvName);
		this.signText = (TextView) view.findViewById(R.id.tvSign);
		this.signBoxText = (TextView) view.findViewById(R.id.tvSignBox);

		this.iconLayout = (RelativeLayout) view.findViewById(R.id.iconLayout);
	}
}

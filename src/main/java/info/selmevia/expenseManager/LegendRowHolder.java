/*
 * Holds the name, colour, number and icon views of a legend row, found once by id so that a
 * recycled row view can be refilled without new lookups.
 */
package info.selmevia.expenseManager;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import info.selmevia.expenseManagercn.R;

final class LegendRowHolder {
	public TextView nameText;
	public TextView colorText;
	public TextView numberText;
	public ImageView icon;

	public LegendRowHolder(View view) {
		nameText = (TextView) view.findViewById(R.id.tvName);
		colorText = (TextView) view.findViewById(R.id.tvColor);
		numberText = (TextView) view.findViewById(R.id.tvNumber);
		icon = (ImageView)view.findViewById(R.id.image);
	}
}

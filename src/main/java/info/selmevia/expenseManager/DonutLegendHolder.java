/*
 * Holds the name, colour swatch, percentage and icon views of one donut legend row;
 * DonutLegendAdapter looks them up once and keeps them as the row's tag.
 */
package info.selmevia.expenseManager;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import info.selmevia.expenseManagercn.R;

final class DonutLegendHolder {
	public TextView nameText;
	public TextView colorText;
	public TextView numberText;
	public ImageView icon;

	public DonutLegendHolder(View view) {
		nameText = (TextView) view.findViewById(R.id.tvName);
		colorText = (TextView) view.findViewById(R.id.tvColor);
		numberText = (TextView) view.findViewById(R.id.tvNumber);
		icon = (ImageView)view.findViewById(R.id.image);
	}
}

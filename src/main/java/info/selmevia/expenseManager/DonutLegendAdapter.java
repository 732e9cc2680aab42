/*
 * Shows the legend rows beside a donut chart, reading either the fragment's expenseStats or its
 * incomeStats depending on mode. getCount and getView both choose the list by mode and read it
 * from MonthFragment each time they run, so rows follow whatever list the fragment holds at that
 * moment.
 */
package info.selmevia.expenseManager;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import info.selmevia.expenseManagercn.R;

final class DonutLegendAdapter extends ArrayAdapter<BalanceEntry> {

	private MonthFragment monthFragment;
	private int layoutRes;
	private Context context;
	// 2 shows the expense legend, anything else the income legend
	private int mode = 2;

	public DonutLegendAdapter(MonthFragment monthFragment, Context context,
			int layoutRes, int mode) {
		super(context, R.layout.donut_legend_row,
				monthFragment.expenseStats);
		this.monthFragment = monthFragment;
		this.context = context;
		this.layoutRes = R.layout.donut_legend_row;
		this.mode = mode;
	}

	@Override
	public int getCount() {
		int count = 0;
		
		if (mode == 2) {
			// A null list counts as empty, so no rows are drawn before the stats exist.
			if (monthFragment.expenseStats != null) {
				count = monthFragment.expenseStats.size();
			}
		} else {
			if (monthFragment.incomeStats != null) {
				count = monthFragment.incomeStats.size();
			}
		}
		
		return count;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		DonutLegendHolder holder;
		if (convertView == null) {
			convertView = View.inflate(getContext(), layoutRes, null);
			holder = new DonutLegendHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (DonutLegendHolder) convertView.getTag();
		}
		
		BalanceEntry legend;
		if (mode == 2) {
			legend = monthFragment.expenseStats.get(position);
		} else {
			legend = monthFragment.incomeStats.get(position);
		}
		holder.nameText.setText(legend.name);
		
		String colourHex = legend.color;
		// color must be a colour string Color.parseColor accepts, or this throws.
		holder.colorText.setBackgroundColor(Color.parseColor(colourHex));
		
		// amount is a fraction: 0.1234 becomes " 12.34", and then " 12.34%".
		String percentString = String.format(" %.2f", legend.amount * 100.0);
		holder.numberText.setText(percentString + "%");
		
		// iconId holds a drawable index and is cast to int.
		int icon = CommonUtils.getDrawableId(context, (int) legend.iconId);
		holder.icon.setImageResource(icon);
		int color = Color.parseColor(colourHex);
		// The icon is tinted with the same colour as its swatch.
		holder.icon.setColorFilter(color);

		return convertView;
	}

}

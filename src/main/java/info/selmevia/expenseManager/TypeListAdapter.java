package info.selmevia.expenseManager;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import info.selmevia.expenseManagercn.R;

/**
 * Lists the activity's categories, each with its icon in the category colour. getCount and
 * getView read activity.types, so a reload only needs notifyDataSetChanged.
 */
final class TypeListAdapter extends ArrayAdapter<Category> {
	private final TypeListActivity activity;

	TypeListAdapter(TypeListActivity activity, Context context, int layoutResId) {
		super(context, R.layout.type_list_row, activity.types);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.types == null ? 0 : activity.types.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return bindRow(getContext(), convertView, activity.types.get(position));
	}

	/** A type_list_row showing the category's name and its icon in the category colour. */
	static View bindRow(Context context, View convertView, Category category) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.type_list_row, null);
		}
		((TextView) convertView.findViewById(R.id.tvName)).setText(category.name);
		ImageView icon = (ImageView) convertView.findViewById(R.id.image);
		icon.setImageResource(CommonUtils.getDrawableId(context, (int) category.iconId));
		icon.setColorFilter(Color.parseColor(category.colorFilter));
		return convertView;
	}
}

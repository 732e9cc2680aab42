/*
 * Forwards a long press to TypeListActivity.showRowMenu with the pressed row view and position,
 * and returns true so the long press counts as handled.
 */
package info.selmevia.expenseManager;

import android.view.View;
import android.widget.AdapterView;

/**
 * A long press on a category opens its row menu.
 */
final class TypeItemLongClickListener implements AdapterView.OnItemLongClickListener {
	private final TypeListActivity activity;

	TypeItemLongClickListener(TypeListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		TypeListActivity.showRowMenu(activity, view, position);
		return true;
	}
}

/*
 * Handles the popup menu for one category row, using the row position captured when the menu was
 * built. Only the delete item acts, by asking TypeListActivity.confirmDeleteType; every item
 * returns true as handled.
 */
package info.selmevia.expenseManager;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import info.selmevia.expenseManagercn.R;

/**
 * The category row menu: delete asks for confirmation.
 */
final class TypeRowMenuListener implements PopupMenu.OnMenuItemClickListener {
	private final TypeListActivity activity;
	private final int position;

	TypeRowMenuListener(TypeListActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		if (item.getItemId() == R.id.action_delete) {
			TypeListActivity.confirmDeleteType(activity, position);
		}
		return true;
	}
}

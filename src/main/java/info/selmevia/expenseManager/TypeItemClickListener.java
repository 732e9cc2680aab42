/*
 * Forwards a tap on a category row to TypeListActivity.editType with the tapped position; the view
 * and row id are ignored.
 */
package info.selmevia.expenseManager;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a category opens it for editing.
 */
final class TypeItemClickListener implements AdapterView.OnItemClickListener {
	private final TypeListActivity activity;

	TypeItemClickListener(TypeListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		TypeListActivity.editType(activity, position);
	}
}

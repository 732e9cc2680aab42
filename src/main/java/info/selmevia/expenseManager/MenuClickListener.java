/*
 * Hands the tapped row menu icon to the activity's showPopUp, reaching the activity through the
 * adapter's field.
 */
package info.selmevia.expenseManager;

import android.view.View;

final class MenuClickListener implements View.OnClickListener {
	private BackupFileAdapter adapter;
	
	MenuClickListener(BackupFileAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void onClick(View v) {
		adapter.activity.showPopUp(v);
	}
}

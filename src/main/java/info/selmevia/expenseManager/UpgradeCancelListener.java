/*
 * Dialog button handler that does nothing; the SettingsFragment passed to its constructor is not
 * kept.
 */
package info.selmevia.expenseManager;

import android.content.DialogInterface;

final class UpgradeCancelListener implements DialogInterface.OnClickListener {
	UpgradeCancelListener(SettingsFragment owner) {
		
	}
			
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	
		//no cancel action
	}	
}

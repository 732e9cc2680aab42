/*
 * Dialog button handler that calls toggleOwner on the SettingsFragment it was built with,
 * whichever button was pressed.
 */
package info.selmevia.expenseManager;

import android.content.DialogInterface;

final class OwnerDialogClickListener implements DialogInterface.OnClickListener {
	private SettingsFragment owner;
	OwnerDialogClickListener(SettingsFragment owner) {
		
		this.owner = owner;
	}
			
	@Override
	public final void onClick(DialogInterface dialog, int which) {

		owner.toggleOwner();
	}	
}

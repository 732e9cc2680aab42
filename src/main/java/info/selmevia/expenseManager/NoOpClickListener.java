/*
 * Dialog button handler that does nothing; the LockActivity passed to it is not kept.
 */
package info.selmevia.expenseManager;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
	NoOpClickListener(LockActivity activity) {
		
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int id) {
		
	}
}

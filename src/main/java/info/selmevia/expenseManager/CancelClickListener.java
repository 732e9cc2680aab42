/*
 * Dialog button handler that finishes the LockActivity with RESULT_CANCELED, so an activity that
 * started it for a result receives a cancellation.
 */
package info.selmevia.expenseManager;

import android.app.Activity;
import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	private LockActivity activity;
	CancelClickListener(LockActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int id) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}

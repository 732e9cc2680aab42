/*
 * Dialog click handler with an empty body; the activity argument and the click are both ignored.
 */
package info.selmevia.expenseManager;

import android.content.DialogInterface;

final class DriveNoOpDialogListener implements DialogInterface.OnClickListener
{
	DriveNoOpDialogListener(DriveRESTBackupActivity activity)
	{
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {}
}

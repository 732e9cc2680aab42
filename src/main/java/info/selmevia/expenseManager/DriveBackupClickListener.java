/*
 * Backup button handler: unless the activity's busy flag is set, it calls refreshPanel(false) and
 * then backupFileToDrive, so clicks during busy work are ignored.
 */
package info.selmevia.expenseManager;

import android.view.View;

final class DriveBackupClickListener implements View.OnClickListener
{
	private DriveRESTBackupActivity activity;
	
	DriveBackupClickListener(DriveRESTBackupActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		if (!this.activity.bBusy)
		{
			this.activity.refreshPanel(false);
			this.activity.backupFileToDrive();
		}
	}
}

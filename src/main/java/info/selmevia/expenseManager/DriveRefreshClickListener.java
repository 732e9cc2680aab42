/*
 * Refresh button handler that calls refreshPanel(true) on the activity unless its busy flag is
 * set, in which case the click is ignored.
 */
package info.selmevia.expenseManager;

import android.view.View;

final class DriveRefreshClickListener implements View.OnClickListener
{
	private DriveRESTBackupActivity activity;
	
	DriveRefreshClickListener(DriveRESTBackupActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view)
	{
		if (!this.activity.bBusy)
			this.activity.refreshPanel(true);
	}
}

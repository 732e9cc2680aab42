/*
 * Runs when the dialog is cancelled: calls cancel(true) on the download task it was built with,
 * then hides the activity's loading indicator.
 */
package info.selmevia.expenseManager;

import android.content.DialogInterface;

final class DriveTaskCancelListener implements DialogInterface.OnCancelListener
{
	private DriveRESTBackupActivity activity;
	private final DownloadFileTask task;
	
	DriveTaskCancelListener(DriveRESTBackupActivity activity, DownloadFileTask task)
	{
		this.activity = activity;
		
		this.task = task;
	}
	
	@Override
	public final void onCancel(DialogInterface dialogInterface)
	{
		this.task.cancel(true);
		this.activity.hideLoading();
	}
}

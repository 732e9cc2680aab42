/*
 * Background thread that fetches the whole Drive file list into the activity's shared mainFileList
 * field and logs each title and description. It then sends the finish message to the activity's
 * handler; an exception anywhere in the try block sends the error-finish message instead.
 */
package info.selmevia.expenseManager;

import android.util.Log;

import com.google.api.services.drive.Drive;

final class DriveFileListThread extends Thread
{
	private DriveRESTBackupActivity activity;
	
	DriveFileListThread(DriveRESTBackupActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		super.run();
		try
		{
			Drive driveService = DriveApiREST.getDriveService(activity.ctx);
			activity.mainFileList = DriveApiREST.retrieveAllFiles(driveService);
			// A null list skips logging but still reaches the finish message below; only
			// exceptions take the error path.
			if (activity.mainFileList != null)
			{
				Log.d("diary", "List size: " + activity.mainFileList.size());
				for (int i=0; i != activity.mainFileList.size(); i++)
				{
					com.google.api.services.drive.model.File file = activity.mainFileList.get(i);
					Log.d("diary", "File: " + file.getTitle() + " - " + file.getDescription());
				}
			}
			
			this.activity.mHandler.sendEmptyMessage(DriveRESTBackupActivity.HANDLE_LIST_FINISH);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			this.activity.mHandler.sendEmptyMessage(DriveRESTBackupActivity.HANDLE_LIST_ERROR_FINISH);
		}
	}
}

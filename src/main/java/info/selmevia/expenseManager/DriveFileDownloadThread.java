/*
 * Background thread that looks up one Drive file by id and passes it with the Drive service to the
 * activity's download routine. If the lookup returns null, it posts a file-list refresh message to
 * the activity's handler instead, so the UI thread can reload the list.
 */
package info.selmevia.expenseManager;

import android.os.Message;

import com.google.api.services.drive.Drive;

final class DriveFileDownloadThread extends Thread
{
	private DriveRESTBackupActivity activity;
	
	private final String fileId;
	
	DriveFileDownloadThread(DriveRESTBackupActivity activity, String fileId)
	{
		this.activity = activity;
		
		this.fileId = fileId;
	}

	@Override
	public final void run()
	{
		super.run();
		
		Drive driveService = DriveApiREST.getDriveService(this.activity.ctx);
		
		com.google.api.services.drive.model.File file = DriveApiREST.getDriveFile(this.fileId, driveService);
				
		if (file == null)
		{
			Message message = new Message();
			message.what = DriveRESTBackupActivity.HANDLE_FILE_LIST_REFRESH;
			this.activity.mHandler.sendMessage(message);
		}
		else
			this.activity.downloadFile(driveService, file);
	}
}

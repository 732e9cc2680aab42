package info.selmevia.expenseManager;

import android.os.Message;

import com.google.api.services.drive.Drive;

final class DriveFileDownloadThread extends Thread
{
	private DriveRESTBackupActivity activity;
	
	private final String fileId;
	
	DriveFileDownloadThread(DriveRESTBackupActivity driveRESTBackupActivity, String fileIdIn)
	{
		activity = driveRESTBackupActivity;
		
		fileId = fileIdIn;
	}

	@Override
	public final void run()
	{
		super.run();
		
		Drive drvService = DriveApiREST.getDriveService(this.activity.ctx);
		
		com.google.api.services.drive.model.File file = DriveApiREST.getDriveFile(this.fileId, drvService);
				
		if (file == null)
		{
			Message message = new Message();
			message.what = 2;
			this.activity.mHandler.sendMessage(message);
		}
		else
			this.activity.downloadFile(drvService, file);
	}
}

package info.selmevia.expenseManager;

import android.os.Handler;
import android.os.Message;

import com.google.api.services.drive.model.File;

/**
 * Runs backup screen updates on the thread that owns the handler, by message code.
 */
final class DriveBackupHandler extends Handler {
	private DriveRESTBackupActivity activity;

	DriveBackupHandler(DriveRESTBackupActivity driverestbackupactivity) {
		super();
		this.activity = driverestbackupactivity;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		// Code 0 shows the loaded file list; if the list is still null, nothing happens and
		// loading stays visible.
		case 0:
			if (this.activity.mainFileList != null) {
				this.activity.listAdapter = new BackupFileAdapter(
						this.activity, this.activity.ctx, 0,
						this.activity.mainFileList);
				this.activity.lvFile.setAdapter(this.activity.listAdapter);

				this.activity.hideLoading();
				this.activity.refreshPanel(true);
			}
			break;

		case 1: // '\001'
			activity.hideLoading();
			activity.refreshPanel(true);
			break;

		case 2: // '\002'
			// Code 2 reloads the file list before hiding loading.
			activity.loadAppFileList();
			activity.hideLoading();
			break;

		case 3: // '\003'
			activity.hideLoading();
			activity.refreshPanel(true);

			break;

		case 4: // '\004'
			// Code 4 expects a Drive File in msg.obj.
			File file = (File) msg.obj;
			activity.doDownloadAsync(file);
			break;
		}

	}
}

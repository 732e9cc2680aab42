package info.selmevia.expenseManager;

import android.os.Handler;
import android.os.Message;

import com.google.api.services.drive.model.File;

/**
 * Runs backup screen updates on the thread that owns the handler, by message code.
 */
final class DriveBackupHandler extends Handler {
	private DriveRESTBackupActivity activity;

	DriveBackupHandler(DriveRESTBackupActivity activity) {
		super();
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		// Shows the loaded file list; if the list is still null, nothing happens and
		// loading stays visible.
		case DriveRESTBackupActivity.HANDLE_LIST_FINISH:
			if (this.activity.mainFileList != null) {
				this.activity.listAdapter = new BackupFileAdapter(
						this.activity, this.activity.ctx, 0,
						this.activity.mainFileList);
				this.activity.lvFile.setAdapter(this.activity.listAdapter);

				this.activity.hideLoading();
				this.activity.refreshPanel(true);
			}
			break;

		case DriveRESTBackupActivity.HANDLE_LIST_ERROR_FINISH:
			activity.hideLoading();
			activity.refreshPanel(true);
			break;

		case DriveRESTBackupActivity.HANDLE_FILE_LIST_REFRESH:
			// Reloads the file list before hiding loading.
			activity.loadAppFileList();
			activity.hideLoading();
			break;

		case DriveRESTBackupActivity.HANDLE_FILE_UPLOAD_ERROR:
			activity.hideLoading();
			activity.refreshPanel(true);

			break;

		case DriveRESTBackupActivity.HANDLE_DRIVE_DOWNLOAD_REQUEST:
			// Expects a Drive File in msg.obj.
			File file = (File) msg.obj;
			activity.doDownloadAsync(file);
			break;
		}

	}
}

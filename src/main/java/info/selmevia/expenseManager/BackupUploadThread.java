/*
 * Uploads the backup file to the Drive "appdata" folder on a background thread, naming it after
 * the device model. It creates a partial wake lock and stores it on the activity, then passes it
 * with the upload progress dialog to DriveApiREST.insertFile. Afterwards it messages the
 * activity's handler. If anything throws, it releases a held lock and sends the upload-error
 * message instead.
 */
package info.selmevia.expenseManager;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

import com.google.api.services.drive.Drive;

final class BackupUploadThread extends Thread {
	private DriveRESTBackupActivity activity;

	BackupUploadThread(DriveRESTBackupActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		super.run();

		try {

			String fileName = Build.MODEL;
			String backupDBPath = activity
					.getBackupFileName(activity.ctx);

			PowerManager pm = (PowerManager) activity.ctx
					.getSystemService(Context.POWER_SERVICE);
			// The lock is only created here, not acquired; it is stored on the activity so that
			// insertFile and the failure path below can reach it.
			activity.wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
					getClass().getName());

			Drive service = DriveApiREST
					.getDriveService(activity.ctx);

			DriveApiREST.insertFile(activity, service,
					"Diary Backup File", fileName, "appdata",
					"text/plain", backupDBPath,
					activity.uploadProgressDialog, activity.wakeLock);

			// The handler reloads the list on success and reports a failed upload otherwise.
			activity.mHandler.sendEmptyMessage(DriveRESTBackupActivity.HANDLE_FILE_LIST_REFRESH);
		} catch (Exception e) {
			e.printStackTrace();

			try {
				if (activity.wakeLock != null && activity.wakeLock.isHeld()) {
					activity.wakeLock.release();
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			activity.mHandler.sendEmptyMessage(DriveRESTBackupActivity.HANDLE_FILE_UPLOAD_ERROR);
		}

	}
}

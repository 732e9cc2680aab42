package info.selmevia.expenseManager;

import android.util.Log;

import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.services.drive.Drive;

import java.io.IOException;

/**
 * Deletes one Drive file by id on a worker thread, then asks the activity to reload the backup
 * list.
 */
final class DeleteFileThread extends Thread {
	private DriveRESTBackupActivity activity;
	private final String fileId;

	DeleteFileThread(DriveRESTBackupActivity activity, String fileId) {
		super();
		this.activity = activity;
		this.fileId = fileId;
	}

	@Override
	public final void run() {
		super.run();

		// A null id means there is nothing to delete, so the thread ends without touching Drive or
		// reloading the list.
		if (fileId != null) {

			try {
				Drive service = DriveApiREST
						.getDriveService(activity.ctx);
				if (service != null) {
					Drive.Files.Delete update = service.files().delete(fileId);

					update.execute();

					Log.d("diary", "Delete Id:" + fileId);

					// The list is reloaded only after execute() returns, so the deleted file is
					// not shown again.
					activity.loadFileListThread();
				}
			} catch (GoogleJsonResponseException gjre) {
				// a 404 means the file is already gone; after any other error the reloaded list
				// shows the file is still there, so the list is reloaded either way
				gjre.printStackTrace();

				activity.loadFileListThread();
			} catch (IOException e) {
				e.printStackTrace();
				activity.loadFileListThread();
			}
		}
	}
}

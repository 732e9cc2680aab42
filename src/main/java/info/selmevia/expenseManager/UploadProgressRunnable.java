/*
 * Applies one upload state to the UI. Starting an upload takes the wake lock, if any, and shows
 * the dialog. Progress updates set the dialog to a percentage. Completion releases the lock and
 * dismisses the dialog. The not-started state only releases the lock.
 */
package info.selmevia.expenseManager;

import android.app.ProgressDialog;
import android.os.PowerManager.WakeLock;
import android.util.Log;

import com.google.api.client.googleapis.media.MediaHttpUploader;

import java.io.IOException;

final class UploadProgressRunnable implements Runnable {

	private UploadProgressListener listener;

	private final WakeLock wakeLock;

	private final MediaHttpUploader uploader;

	private final ProgressDialog progressDialog;

	UploadProgressRunnable(UploadProgressListener listener,
			ProgressDialog progressDialog, WakeLock wakeLock,
			MediaHttpUploader uploader) {
		this.listener = listener;
		this.progressDialog = progressDialog;
		this.wakeLock = wakeLock;
		this.uploader = uploader;
	}

	public final void run() {
		try {
			switch (uploader.getUploadState()) {
			case INITIATION_STARTED:
				if (wakeLock != null) {
					wakeLock.acquire();
				}

				progressDialog.show();
				break;

			case MEDIA_IN_PROGRESS:
				progressDialog.setIndeterminate(false);
				progressDialog.setMax(100);
				Log.d("diary", "progess:" + uploader.getProgress());
				// getProgress gives a fraction from 0 to 1, so 0.42 becomes 42 out of the maximum
				// 100.
				progressDialog.setProgress((int) (100D * uploader.getProgress()));
				break;

			case INITIATION_COMPLETE:
			default:
				break;

			case MEDIA_COMPLETE:
				// Releasing only a held lock avoids the exception that releasing an unheld lock
				// raises.
				if (wakeLock != null && wakeLock.isHeld()) {
					wakeLock.release();
				}

				progressDialog.dismiss();
				break;

			case NOT_STARTED:
				if (wakeLock != null && wakeLock.isHeld()) {
					wakeLock.release();
				}
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

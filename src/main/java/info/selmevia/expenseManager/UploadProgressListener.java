/*
 * Receives upload progress callbacks from the Google API client's media uploader and logs each
 * progress value. Each change is handed to an UploadProgressRunnable posted to the activity's UI
 * thread, carrying the same dialog and wake lock. The dialog and the lock are therefore only
 * changed on that thread.
 */
package info.selmevia.expenseManager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.PowerManager.WakeLock;
import android.util.Log;

import com.google.api.client.googleapis.media.MediaHttpUploader;
import com.google.api.client.googleapis.media.MediaHttpUploaderProgressListener;

import java.io.IOException;

final class UploadProgressListener implements MediaHttpUploaderProgressListener {

	private final Activity activity;
	private final ProgressDialog progressDialog;
	private final WakeLock wakeLock;

	UploadProgressListener(Activity activity, ProgressDialog progressDialog,
			WakeLock wakeLock) {
		this.activity = activity;
		this.progressDialog = progressDialog;
		this.wakeLock = wakeLock;
	}

	public void progressChanged(MediaHttpUploader uploader)
			throws IOException {
		Log.d("diary", "progess:" + uploader.getProgress());
		// A new runnable is built for each callback and reads the uploader's state when it runs.
		activity.runOnUiThread(new UploadProgressRunnable(this, progressDialog,
				wakeLock, uploader));
	}
}

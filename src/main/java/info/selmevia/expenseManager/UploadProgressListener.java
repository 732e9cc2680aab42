package info.selmevia.expenseManager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.PowerManager.WakeLock;
import android.util.Log;

import com.google.api.client.googleapis.media.MediaHttpUploader;
import com.google.api.client.googleapis.media.MediaHttpUploader.UploadState;
import com.google.api.client.googleapis.media.MediaHttpUploaderProgressListener;

import java.io.IOException;

/**
 * Reports upload progress from the uploader thread to the UI thread.
 */
final class UploadProgressListener implements MediaHttpUploaderProgressListener {

	private static int[] stateOrdinals;

	private final Activity activity;
	private final ProgressDialog progressDialog;
	private final WakeLock wakeLock;

	UploadProgressListener(Activity activity, ProgressDialog progressdialog,
			WakeLock wakelock) {
		this.activity = activity;
		this.progressDialog = progressdialog;
		this.wakeLock = wakelock;
	}

	/**
	 * Maps each upload state ordinal to a fixed case number: NOT_STARTED 1, INITIATION_STARTED 2,
	 * INITIATION_COMPLETE 3, MEDIA_IN_PROGRESS 4, MEDIA_COMPLETE 5.
	 */
	static int[] buildUploadStateMap() {
		int[] astate = stateOrdinals;
		// Built once and cached; states with no entry map to 0.
		if (astate == null) {
			astate = new int[UploadState.values().length];
			try {
				// Each entry has its own catch so that a state constant missing from the library
				// leaves only that slot at 0.
				astate[UploadState.INITIATION_COMPLETE.ordinal()] = 3;
			} catch (NoSuchFieldError _ex) {
			}
			try {
				astate[UploadState.INITIATION_STARTED.ordinal()] = 2;
			} catch (NoSuchFieldError _ex) {
			}
			try {
				astate[UploadState.MEDIA_COMPLETE.ordinal()] = 5;
			} catch (NoSuchFieldError _ex) {
			}
			try {
				astate[UploadState.MEDIA_IN_PROGRESS.ordinal()] = 4;
			} catch (NoSuchFieldError _ex) {
			}
			try {
				astate[UploadState.NOT_STARTED.ordinal()] = 1;
			} catch (NoSuchFieldError _ex) {
			}
			stateOrdinals = astate;
		}
		return astate;
	}

	public void progressChanged(MediaHttpUploader mediahttpuploader)
			throws IOException {
		Log.d("diary", "progess:" + mediahttpuploader.getProgress());
		// Dialog and wake lock calls must run on the UI thread, so the work is posted there.
		activity.runOnUiThread(new UploadProgressRunnable(this, progressDialog,
				wakeLock, mediahttpuploader));
	}
}

package info.selmevia.expenseManager;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.widget.Toast;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpResponse;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;

import info.selmevia.expenseManagercn.R;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Downloads a Drive backup into the temp file, then unzips it over the local backup path if it is
 * valid.
 */
final class DownloadFileTask extends AsyncTask<File, Integer, String> {
	private PowerManager.WakeLock wakeLock;

	private Context context;
	private DriveRESTBackupActivity activity;

	public DownloadFileTask(DriveRESTBackupActivity a, Context context) {
		this.activity = a;
		this.context = context;
	}

	@Override
	protected final String doInBackground(File... files) {
		Drive service = DriveApiREST.getDriveService(context);

		String errorMsg = null;
		if (service != null) {
			InputStream inputStream = null;
			FileOutputStream outputStream = null;
			try {
				// Any previous temp file is cleared first so a stale download is never restored.
				activity.deleteTempFile();

				// Jika dapat, lakukan download-nya...
				File file = files[0];
				GenericUrl downloadUrl = new GenericUrl(file.getDownloadUrl());
				HttpResponse resp = service.getRequestFactory()
						.buildGetRequest(downloadUrl).execute();

				// The size reported by Drive is used only for the progress percentage; the loop
				// reads until the stream ends.
				long fileSize = file.getFileSize();

				inputStream = resp.getContent();

				outputStream = new FileOutputStream(
						activity.downloadTempFile, false);
				int total = 0;

				byte data[] = new byte[DriveRESTBackupActivity.BUFFER_SIZE];
				int count;
				while ((count = inputStream.read(data)) > 0) {
					// On cancel the streams are closed and null is returned; onCancelled runs
					// instead of onPostExecute.
					if (isCancelled()) {
						// allow me to stop!
						outputStream.flush();
						outputStream.close();
						inputStream.close();
						return null;
					}
					total += count;
					outputStream.write(data, 0, count);

					// publishing the progress....
					int progress = 0;

					// Guards against division by zero when Drive reports no size. With 2048 of
					// 8192 bytes read, progress is 25.
					if (fileSize != 0) {
						progress = (int) (((float) total / fileSize) * 100);
					}

					publishProgress(progress);
				}
				outputStream.flush();
				outputStream.close();
				inputStream.close();

			} catch (FileNotFoundException e) {
				e.printStackTrace();

				errorMsg = e.toString();
			} catch (IOException e) {
				e.printStackTrace();

				errorMsg = e.toString();
			} finally {
				// After a failure the file and the connection are still open; closing them again
				// after the normal close does nothing.
				try {
					if (outputStream != null) outputStream.close();
					if (inputStream != null) inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return errorMsg;
	}

	@Override
	protected final void onPostExecute(String result) {
		// This releases the lock taken in onPreExecute, so the two must stay paired.
		wakeLock.release();
		activity.downloadProgressDialog.dismiss();

		String errorMsg = result;
		if (errorMsg != null) {
			Toast.makeText(context, activity.ctx.getString(R.string.download_error) + " " + result, Toast.LENGTH_LONG).show();
		} else {
			String destinationPath = activity.getBackupFileName(activity.ctx);
			
			// An invalid download is left in place and the result is not set; the panel is still
			// refreshed below.
			if (CommonUtils.isValidBackupFile(activity.downloadTempFile)) {

				try {
					// Store content to file system.
					CommonUtils.unZipFile(activity.downloadTempFile, destinationPath);
					
					Toast.makeText(activity.ctx, activity.ctx.getString(R.string.restoring_file_complete), Toast.LENGTH_LONG)
							.show();
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(activity.ctx, activity.ctx.getString(R.string.restoring_file_error), Toast.LENGTH_LONG).show();
				}
				// The temp file is deleted and RESULT_OK is set even when unzipping failed.
				activity.deleteTempFile();
				activity.setResult(Activity.RESULT_OK);
			}

		}

		activity.refreshPanel(true);
		activity.hideLoading();

	}

	@Override
	protected final void onCancelled(String result) {
		// A cancelled task gets this instead of onPostExecute, so the lock is released here too.
		wakeLock.release();
		activity.downloadProgressDialog.dismiss();
		activity.refreshPanel(true);
		activity.hideLoading();
	}

	@Override
	protected final void onPreExecute() {
		// take CPU lock to prevent CPU from going off if the user
		// presses the power button during download
		super.onPreExecute();
		PowerManager pm = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		// A partial wake lock keeps the CPU running with the screen off so the download can
		// finish.
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
				getClass().getName());
		wakeLock.acquire();
		activity.downloadProgressDialog.show();

		activity.refreshPanel(false);
	}

	@Override
	protected final void onProgressUpdate(Integer... progress) {
		super.onProgressUpdate(progress);
		// if we get here, length is known, now set indeterminate to false
		activity.downloadProgressDialog.setIndeterminate(false);
		activity.downloadProgressDialog.setMax(100);
		activity.downloadProgressDialog.setProgress(progress[0]);
	}
}

/*
 * Renders each Drive backup file as a list row showing its creation date and time, its description
 * with its size, and a menu icon. A row is reused when Android passes one in and inflated from the
 * row layout otherwise. The icon carries the row's File as its tag, and a click hands the icon to
 * the activity's showPopUp. The icon is hidden on every row while the activity's bBusy flag is
 * set. It is also hidden on rows with no file id, which show a deleted-file message instead of the
 * description.
 */
package info.selmevia.expenseManager;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.api.services.drive.model.File;

import info.selmevia.expenseManagercn.R;

import java.util.List;

final class BackupFileAdapter extends ArrayAdapter<File> {

	DriveRESTBackupActivity activity;

	private List<File> files;

	private Context context;

	public BackupFileAdapter(DriveRESTBackupActivity activity, Context context,
			int textViewResourceId, List<File> objects) {
		// Resource id 0 works here because getView inflates its own row layout and never relies on
		// ArrayAdapter's default view.
		super(context, 0, objects);

		this.activity = activity;
		this.context = context;
		this.files = objects;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		// Get the data item for this position
		if (convertView == null) { // if it's not recycled, initialize some
									// attributes
			convertView = View.inflate(getContext(),
					R.layout.drive_backup_row, null);
		}
		TextView tvDate = (TextView) convertView.findViewById(R.id.tvDate);
		TextView tvDescription = (TextView) convertView
				.findViewById(R.id.tvDescription);

		File file = files.get(position);

		// Converts bytes to KB. For example, 512,000 bytes gives 500 KB and shows as "500 KB",
		// while 3,145,728 bytes gives 3072 KB, which is not below 1024, so it shows as "3.00 MB".
		double size = file.getFileSize() / (float) 1024;

		String sizeText = "";
		if (size < 1024) {
			sizeText = String.format("%.0f %s", size, "KB");
		} else {
			sizeText = String.format("%.2f %s", (size / 1024), "MB");
		}

		String title = file.getDescription();
		// A missing description, or the literal text "null", becomes an empty title so the word
		// null never appears in the row.
		if (title == null || title.equals("null")) {
			title = "";
		}
		
		// The Drive creation timestamp in milliseconds is shown with both date and time in the
		// device's locale style.
		String dateTimeStr = DateUtils.formatDateTime(context,
				file.getCreatedDate().getValue(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
		
		String fileId = file.getId();

		boolean isFileDeleted = false;

		// A file without an id still shows its date, but the description is replaced by the
		// deleted-file text.
		if (fileId == null) {

			tvDescription.setText(context.getString(R.string.file_deleted));
			tvDate.setText(dateTimeStr);

			isFileDeleted = true;

		} else {

			tvDate.setText(dateTimeStr);

			if (fileId != null) {
				tvDescription.setText(title + " " + "(" + sizeText + ")");
			} else {
				tvDescription.setText(title + " " + "(" + sizeText + ") - "
						+ context.getString(R.string.uploading));
			}

		}

		ImageView ivMenu = (ImageView) convertView.findViewById(R.id.ivMenu);
		// The File is attached to the icon, and that same icon is the view handed to showPopUp on
		// click.
		ivMenu.setTag(file);

		ivMenu.setOnClickListener(new MenuClickListener(this));

		// The busy check overrides the per-row rule, so getView has to run again before a change
		// in bBusy shows on screen.
		if (activity.bBusy) {
			ivMenu.setVisibility(View.GONE);
		} else {
			if (fileId == null || isFileDeleted) {
				ivMenu.setVisibility(View.GONE);
			} else {
				ivMenu.setVisibility(View.VISIBLE);
			}
		}

		return convertView;
	}
}

/*
 * Popup menu handler for one Drive file row: restore and delete call the activity's matching
 * routine with the file's id, and the return value reports whether the click was handled.
 */
package info.selmevia.expenseManager;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import info.selmevia.expenseManagercn.R;

final class DriveFileMenuItemListener implements PopupMenu.OnMenuItemClickListener
{
	private DriveRESTBackupActivity activity;
	
	private final com.google.api.services.drive.model.File file;

	DriveFileMenuItemListener(DriveRESTBackupActivity activity, com.google.api.services.drive.model.File file)
	{
		this.activity = activity;
		
		this.file = file;
	}
	
	@Override
	public final boolean onMenuItemClick(MenuItem item)
	{
		boolean handled = true;
		try
		{
			String id = this.file.getId();
			// A file without an id can't be acted on, so the click is reported as unhandled.
			if (id == null)
			{
				handled = false;
				return handled;
			}
			
			switch (item.getItemId())
			{
				// Any item other than restore or delete is reported as unhandled.
				default:
					handled = false;
					return handled;
				case R.id.action_restore:
					// While the activity is busy, restore and delete are skipped but the click
					// still counts as handled.
					if (!this.activity.bBusy)
						this.activity.restoreDriveFile(id);
					break;
				case R.id.action_delete:
					if (!this.activity.bBusy)
						this.activity.deleteDriveFileThread(id);
					break;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			handled = false;
		}
		return handled;
	}
}

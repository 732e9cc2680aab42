package info.selmevia.expenseManager;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import info.selmevia.expenseManagercn.R;

final class DriveFileMenuItemListener implements PopupMenu.OnMenuItemClickListener
{
	private DriveRESTBackupActivity activity;
	
	private final com.google.api.services.drive.model.File file;

	DriveFileMenuItemListener(DriveRESTBackupActivity driveRESTBackupActivity, com.google.api.services.drive.model.File fileIn)
	{
		activity = driveRESTBackupActivity;
		
		file = fileIn;
	}
	
	@Override
	public final boolean onMenuItemClick(MenuItem item)
	{
		boolean blnRet = true;
		try
		{
			String id = this.file.getId();
			if (id == null)
			{
				blnRet = false;
				return blnRet;
			}
			
			switch (item.getItemId())
			{
				default:
					blnRet = false;
					return blnRet;
				case R.id.action_restore:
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
			blnRet = false;
		}
		return blnRet;
	}
}

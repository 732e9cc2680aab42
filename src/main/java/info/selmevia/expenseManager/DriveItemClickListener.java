/*
 * List row click handler that opens the popup menu through the activity only when the row has an
 * ivMenu image carrying a tag; rows without that image or tag do nothing, and exceptions are only
 * logged.
 */
package info.selmevia.expenseManager;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import info.selmevia.expenseManagercn.R;

final class DriveItemClickListener implements AdapterView.OnItemClickListener
{
	private DriveRESTBackupActivity activity;
	
	DriveItemClickListener(DriveRESTBackupActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long itemId)
	{
		try
		{
			ImageView imageView = (ImageView) view.findViewById(R.id.ivMenu);
			if (imageView == null)
				;
			else if (imageView.getTag() != null)
				this.activity.showPopUp(imageView);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}

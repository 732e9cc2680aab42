/*
 * Schedules the reminder alarm again through CommonUtils each time this broadcast arrives; any
 * exception from that call is caught and ignored.
 */
package info.selmevia.expenseManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		try
		{
			CommonUtils.refreshReminderAlarm(context);
		} 
		catch ( Exception e)
		{
			
		}

	}
}

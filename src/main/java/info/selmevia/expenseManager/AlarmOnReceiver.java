/*
 * Handles the alarm broadcast. It takes a full wake lock that also turns the screen on, reloads
 * the saved settings, shows the reminder notification and schedules the next daily alarm. Then it
 * releases the lock. If any step throws, the exception is printed and the lock is still released
 * through the checked helper.
 */
package info.selmevia.expenseManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;

public class AlarmOnReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent)
	{
		PowerManager.WakeLock wakeLock = null;
		try
		{
		    PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		    wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK |
		            PowerManager.ACQUIRE_CAUSES_WAKEUP, context.getClass().getCanonicalName());
		    wakeLock.acquire();
		    
		    Log.d("moneybb","@AlarmOnReceiver");
		    
			AppPrefs.getInstance(context).loadSettings();
			
			CommonUtils.showReminderNotification(context);
			
			CommonUtils.setDailyAlarm(context,true,true);
		    
		    releaseWakeLock(wakeLock);
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			releaseWakeLock(wakeLock);
		}
	}

	/**
	 * Releases only when the lock exists and is still held. If the failure came before the lock
	 * was created, the lock is null here and nothing happens; a release error is printed and
	 * swallowed.
	 */
	private static void releaseWakeLock(PowerManager.WakeLock wakeLock)
	{
		try
		{
		    if (wakeLock != null && wakeLock.isHeld()) {
		        wakeLock.release();
		    }
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}
}

/*
 * Reacts to settings changes for a SettingsFragment. A reminder hour or minute change refreshes
 * its summaries, and those keys plus the reminder switch reschedule the alarm. The lock keys also
 * refresh summaries, and the public holiday key updates the title. One key can trigger more than
 * one of these steps in turn.
 */
package info.selmevia.expenseManager;

import android.content.SharedPreferences;

final class FragmentPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener
{
	private SettingsFragment owner;
	
	FragmentPreferenceListener(SettingsFragment owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key)
	{
		if (AppPrefs.keyOnHour.equals(key) || AppPrefs.keyOnMin.equals(key))
		{
			owner.updateSummaries();
		}
		
		if ( AppPrefs.keyOnHour.equals(key) ||
			 AppPrefs.keyOnMin.equals(key) ||
			 AppPrefs.keyAlarmReminder.equals(key))
		{
			  // Uses the static activity context, so it relies on an AppPreferenceActivity having
			  // been created.
			  CommonUtils.refreshReminderAlarm(AppPreferenceActivity.context);
		}
		
		if ( AppPrefs.keySetLockPattern.equals(key) ||
			AppPrefs.keyUseLockPattern.equals(key) ||
			AppPrefs.keyLockUpdateValue.equals(key) )
		{
			owner.updateSummaries();
		}
		
		if ( AppPrefs.keyPublicHolidayIndex.equals(key) )
		{
			owner.updateTitle();
		}
	}
}

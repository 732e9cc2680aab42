/*
 * Hosts the settings screen. onCreate sets the result to canceled, shows a SettingsFragment whose
 * host is this activity, and registers a shared-preference listener; onDestroy unregisters it.
 * Static fields hold the last created activity as context, the registered listener, and public
 * flags that resetFlags clears. On pause the sales tax rate is normalized and stored again.
 * Outside callers use refreshSettings to redraw the fragment's summaries and title, and
 * showReminderDialog to open the reminder dialog.
 */
package info.selmevia.expenseManager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import com.android.lock.AppLockManager;

import info.selmevia.expenseManagercn.R;

public class AppPreferenceActivity extends ActionBarActivity
{
	/**
	 * Overwritten by each onCreate with the newest instance; FragmentPreferenceListener passes it
	 * on when it refreshes the reminder alarm.
	 */
	static Context context;
	private ReminderDialog reminderDialog;
	private SettingsFragment settingsFragment;

	/**
	 * Static so that onDestroy unregisters the same listener object that onCreate registered; a
	 * later onCreate replaces both.
	 */
	private static SharedPreferences preferences;
	private static SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
	
	public static boolean holidaySetChanged = false;
	public static boolean colorSchemeChanged = false;
	
	/**
	 * True only while onPause writes the tax rate, and false again before super.onPause runs.
	 */
	public static boolean isPausing = false;
	
	public static void reloadHolidaysIfChanged(Context context)
	{
		// The holidays are reloaded only when the flag is set and a context is given; a null
		// context does nothing.
		if ( context != null && holidaySetChanged )
		{
			// The flag is left set here; only resetFlags clears it.
			LunarCalendar.reloadShownYear(true);
		}
	}
	
	/**
	 * Switches the caller's result from the RESULT_CANCELED set in onCreate to RESULT_OK.
	 */
	static void setResultOk(AppPreferenceActivity activity)
	{
		activity.setResult(Activity.RESULT_OK);
	}
	
	public static void resetFlags()
	{
		holidaySetChanged = false;
		colorSchemeChanged = false;
	}
	
	/** Shows the settings as they are now stored. */
	final void refreshSettings()
	{
		// Needs onCreate to have run first, since settingsFragment is null until then.
		settingsFragment.updateSummaries();
		settingsFragment.updateTitle();
	}

	public final void showReminderDialog()
    {
		// Removes any earlier dialog under the same tag in its own transaction before a new one is
		// shown under that tag, so an old instance is not left behind.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment prev = getSupportFragmentManager().findFragmentByTag("reminder_dialog");
		if (prev != null) 
		{
			ft.remove(prev);
		}
		ft.commit();
		
		reminderDialog = ReminderDialog.newInstance();
		// No main activity is attached when the dialog is opened from the settings screen.
		reminderDialog.setMainActivity(null);
		reminderDialog.show(getSupportFragmentManager(), "reminder_dialog");
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setResult(Activity.RESULT_CANCELED);
		CommonUtils.applyThemeBackground(context, this);
		setContentView(R.layout.activity_app_pref);
		
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		
		SettingsFragment sf = new SettingsFragment();
		// The host is set before the fragment is committed, so it is already in place when the
		// fragment starts.
		sf.host = this;
		settingsFragment = sf;
		
		 ft.replace(R.id.contentFrame, sf);
		 ft.commit();
		 
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		try
		{
		   	// Set up a listener whenever a key changes
		   	preferences = PreferenceManager.getDefaultSharedPreferences(context);
		   	
		   	preferenceListener= new PreferenceChangeListener2(this);
	    	
		   	preferences.registerOnSharedPreferenceChangeListener(preferenceListener);
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() 
	{
		try
		{
			// Stays null if getting the preferences failed in onCreate; then there is nothing to
			// unregister.
			if (preferences != null)
			{
			  preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener);
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
			
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    boolean result = false;
	    int id = item.getItemId();
		
		switch (id)
	    {
	        // Home button
	        case android.R.id.home:
	            finish();
	            result = true;
	            break;
	        default:
	            result = super.onOptionsItemSelected(item);
	            break;
	    }
	    return result;
	}
	
	@Override
	protected void onPause() {
		// Counts the lock as passed on leaving, so the screen returned to does not ask again; the
		// lock is armed again when the app leaves the screen (App).
		AppLockManager.unlocked = true;
		
		isPausing = true;
		
		if ( context != null )
		{
			try
			{
				// A null or empty rate is stored as "0"; any other rate is written back in the
				// form formatNumber returns.
				if ( AppPrefs.saleTaxRate != null && !AppPrefs.saleTaxRate.equals("") )
				{
					String tmp = CommonUtils.formatNumber(AppPrefs.saleTaxRate);
					AppPrefs.getInstance(context).setSaleTaxRate(tmp);
				}
				else
				{
					AppPrefs.getInstance(context).setSaleTaxRate("0");
				}
			}
			catch ( Exception e )
			{
				e.printStackTrace();
			}
		}
		
		isPausing = false;
		
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}
}

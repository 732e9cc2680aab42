/*
 * Builds the settings screen by placing a framework PreferenceFragment, Prefs, in an id-generated
 * FrameLayout owned by this support Fragment. Prefs loads pref_main and then calls bind. bind
 * fills the holiday-set list from LunarCalendar.records, attaches listeners and registers a
 * shared-preference listener, which onDestroy unregisters. The reminder entry opens the host's
 * dialog. The lock entries open lock setup only when AppPrefs.patternLockPurchased is true, and
 * otherwise offer the store.
 */
package info.selmevia.expenseManager;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.lock.AppLockManager;

import info.selmevia.expenseManagercn.R;

/**
 * The settings screen: a support Fragment that shows R.xml.pref_main's preferences through a
 * framework PreferenceFragment placed in its view. The pattern lock is a purchase: without it the
 * lock entries lead to the store instead.
 */
public class SettingsFragment extends Fragment implements Preference.OnPreferenceClickListener,
		Preference.OnPreferenceChangeListener {
	AppPreferenceActivity host;
	private Prefs prefs;
	private FragmentPreferenceListener preferenceListener;

	/** The framework fragment that holds the preferences. */
	public static class Prefs extends PreferenceFragment {
		/**
		 * Set before the transaction commits, so bind runs in onCreate; a Prefs recreated by the
		 * system has it null and binds nothing.
		 */
		SettingsFragment owner;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.xml.pref_main);
			if (owner != null) {
				owner.bind();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout frame = new FrameLayout(getActivity());
		// A generated id lets the framework fragment manager find this frame as the container for
		// Prefs.
		frame.setId(View.generateViewId());
		return frame;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// A settings fragment restored with a recreated screen has no host: the screen replaces
		// it with a new one at once, so it shows no preferences.
		if (host == null) {
			return;
		}
		// Prefs goes through the activity's framework fragment manager, because PreferenceFragment
		// is not a support fragment.
		prefs = new Prefs();
		prefs.owner = this;
		getActivity().getFragmentManager().beginTransaction().replace(view.getId(), prefs).commit();
	}

	private Preference find(String key) {
		return prefs.findPreference(key);
	}

	/** Wires the listeners once the preferences exist. */
	final void bind() {
		ListPreference holidays = (ListPreference) find(AppPrefs.keyPublicHolidayIndex);
		// One extra slot holds the none entry at index 0 with value "0". For example, with two
		// sets, names has three entries and set i goes to index i + 1.
		CharSequence[] names = new CharSequence[LunarCalendar.records.size() + 1];
		CharSequence[] values = new CharSequence[names.length];
		names[0] = getString(R.string.none);
		values[0] = "0";
		for (int i = 0; i < LunarCalendar.records.size(); i++) {
			ExpenseRecord set = LunarCalendar.records.get(i);
			names[i + 1] = LunarCalendar.localName(getActivity(), set.name, set.nameZhCn, set.nameZhHk, set.nameJa);
			// The values are set ids, which LunarCalendar.loadYear matches against
			// AppPrefs.publicHolidayIndex to pick the set's code.
			values[i + 1] = String.valueOf(set.id);
		}
		holidays.setEntries(names);
		holidays.setEntryValues(values);

		Preference taxRate = find(AppPrefs.keySaleTaxRate);
		taxRate.setOnPreferenceChangeListener(new PreferenceChangeListener(this, taxRate));
		find(AppPrefs.keySetReminder).setOnPreferenceClickListener(this);
		find(AppPrefs.keySetLockPattern).setOnPreferenceClickListener(this);
		find(AppPrefs.keyUseLockPattern).setOnPreferenceChangeListener(this);
		find("sp_rate_app").setOnPreferenceClickListener(
				new MarketLinkClickListener(this, getActivity().getPackageName()));

		// Registered only after the preferences exist; onDestroy unregisters it only if this line
		// has run.
		preferenceListener = new FragmentPreferenceListener(this);
		PreferenceManager.getDefaultSharedPreferences(getActivity())
				.registerOnSharedPreferenceChangeListener(preferenceListener);
		updateSummaries();
		updateTitle();
	}

	@Override
	public void onDestroy() {
		if (preferenceListener != null) {
			PreferenceManager.getDefaultSharedPreferences(getActivity())
					.unregisterOnSharedPreferenceChangeListener(preferenceListener);
		}
		super.onDestroy();
	}

	final void updateSummaries() {
		// Does nothing until Prefs exists and has loaded its entries, because the entries cannot
		// be found before then.
		if (prefs == null || find(AppPrefs.keySetReminder) == null) {
			return;
		}
		AppPrefs appPrefs = AppPrefs.getInstance(getActivity());
		find(AppPrefs.keySetReminder).setSummary(
				appPrefs.getOnHour() + ":" + CommonUtils.padTwoDigits(appPrefs.getOnMin()));
		String code = AppLockManager.getInstance(getActivity()).getLockCode();
		find(AppPrefs.keySetLockPattern).setSummary(code == null ? R.string.lock_not_set : R.string.lock_set);
		String rate = AppPrefs.saleTaxRate;
		// A null or empty rate shows as -, and any other rate shows as the formatted number
		// followed by %.
		find(AppPrefs.keySaleTaxRate).setSummary(rate == null || rate.equals("") ? "-" : CommonUtils.formatNumber(rate) + "%");
	}

	/** The holiday entry shows the chosen set. */
	final void updateTitle() {
		if (prefs == null) {
			return;
		}
		ListPreference holidays = (ListPreference) find(AppPrefs.keyPublicHolidayIndex);
		if (holidays != null) {
			// getEntry gives the name whose value is saved, or null when no value matches, which
			// clears the summary.
			holidays.setSummary(holidays.getEntry());
		}
	}

	/** Opens the store, where the pattern lock can be bought. */
	final void toggleOwner() {
		startActivity(new Intent(getActivity(), UpgradeActivity.class));
	}

	private void offerStore() {
		new AlertDialog.Builder(getActivity()).setTitle(R.string.pattern_lock_unlock)
				.setMessage(R.string.pattern_lock_in_store)
				.setPositiveButton(R.string.store, new OwnerDialogClickListener(this))
				.setNegativeButton(R.string.cancel, new UpgradeCancelListener(this)).show();
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Only the reminder and set-pattern entries use this listener, so every other click here
		// is the lock-pattern entry, which needs the purchase.
		if (AppPrefs.keySetReminder.equals(preference.getKey())) {
			host.showReminderDialog();
		} else if (!AppPrefs.patternLockPurchased) {
			offerStore();
		} else {
			LockActivity.startSetup(getActivity());
		}
		return true;
	}

	/** Turning the lock on needs the purchase and a pattern; turning it off clears the pattern. */
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if (Boolean.TRUE.equals(newValue)) {
			if (!AppPrefs.patternLockPurchased) {
				offerStore();
				// Returning false rejects the change, so the checkbox stays off without the
				// purchase.
				return false;
			}
			// With no pattern set yet, the setup screen opens; the switch is still saved as on,
			// since true is returned.
			if (AppLockManager.getInstance(getActivity()).getLockCode() == null) {
				LockActivity.startSetup(getActivity());
			}
		} else {
			// Turning the lock off also clears the pattern, so turning it on again opens setup for
			// a new one.
			AppLockManager.getInstance(getActivity()).clearLock();
		}
		return true;
	}
}

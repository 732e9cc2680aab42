/*
 * Handles a percentage setting: unless AppPreferenceActivity.isPausing is set, a numeric decimal
 * value sets the summary to the formatted number plus "%", an empty value shows "-", and any other
 * value or any exception returns false so the change is not saved.
 */
package info.selmevia.expenseManager;

import android.preference.Preference;

final class PreferenceChangeListener implements Preference.OnPreferenceChangeListener {

	private final Preference preference;

	PreferenceChangeListener(SettingsFragment settingsFragment, Preference preference) {
		
		// The summary that gets updated is this stored preference, not the one passed to
		// onPreferenceChange.
		this.preference = preference;
		
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		boolean updated = true;
		
		if(AppPreferenceActivity.isPausing == false) {	        
			try {
				
				String value = newValue.toString();
				
				if(value == null || newValue.equals("")) {
					this.preference.setSummary("-");
				} else {

					if(CommonUtils.isNumeric(value) && CommonUtils.isDecimalNumber(value)) {
						value = CommonUtils.formatNumber(value);
					        this.preference.setSummary(value + "%");
					
					} else {
						updated = false;
					}
				}
			}
			catch (Exception e) {
				e.printStackTrace();
				updated = false;
			}
		}
		
		return updated;

	}

}

/*
 * Reacts to any shared preference change by reloading the app settings and refreshing the
 * preference screen. Before that, it raises static flags when the holiday or color scheme key has
 * changed.
 */
package info.selmevia.expenseManager;

import android.content.SharedPreferences;

final class PreferenceChangeListener2 implements SharedPreferences.OnSharedPreferenceChangeListener {
    private AppPreferenceActivity activity;

    PreferenceChangeListener2(AppPreferenceActivity activity) {
        this.activity = activity;
    }

    public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        // A change to the holiday list sets the flag that has the holidays reloaded on return.
        if (key.equals(AppPrefs.keyPublicHolidayIndex)) {
            AppPreferenceActivity.holidaySetChanged = true;
        }

        // Raised like the holiday flag; nothing here clears either flag.
        if (key.equals(AppPrefs.keyColorSchemeIndex)) {
            AppPreferenceActivity.colorSchemeChanged = true;
        }

        // Settings are reloaded before refreshSettings so that the screen reads the new values.
        AppPrefs.getInstance(AppPreferenceActivity.context).loadSettings();
        this.activity.refreshSettings();
    }
}

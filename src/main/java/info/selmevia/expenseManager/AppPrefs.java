/*
 * Keeps the app's settings in the default SharedPreferences and mirrors each one in a public
 * static field that the rest of the app reads directly. getInstance creates the single instance,
 * and its constructor records the application context that every static setter writes through, so
 * it must run before any setter. loadSettings copies stored values into the statics, then works
 * out the device language and may pick a default public holiday set from the locale. Each setter
 * commits the new value first and then updates its static field.
 */
package info.selmevia.expenseManager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Locale;

public final class AppPrefs {
    /**
     * Set only by the constructor. The static setters pass it to PreferenceManager, so they depend
     * on getInstance having been called first.
     */
    private static Context appContext = null;
    /**
     * Instance handle used by loadSettings and the getters. It reads the same default preferences
     * file that the static put helpers write.
     */
    private SharedPreferences prefs = null;
    /**
     * Persisted under the literal key sp_theme_index rather than a key field. 1 is used until a
     * stored value is loaded.
     */
    public static int themeIndex = 1;
    /**
     * Set to true by loadSettings when it stores a public holiday index derived from the locale.
     */
    public static boolean defaultsApplied = false;

    /**
     * Preference keys, each paired with the static field of the same meaning below.
     */
    private static String keyRemoveAd = "sp_buy_remove_ad";
    private static String keyPatternLock = "sp_buy_pattern_lock";
    private static String keyAskRate = "sp_ask_rate";
    private static String keyShowMode = "sp_show_mode_index";
    private static String keyAccountName = "sp_account_name";
    public static String keyOnHour = "sp_on_hour_value";
    public static String keyOnMin = "sp_on_min_value";
    public static String keyAlarmReminder = "sp_alarm_reminder";
    private static boolean notShowCalendar = true;
    public static String keyColorSchemeIndex = "sp_color_scheme_index";
    public static String keyUseLockPattern = "sp_use_lock_pattern";
    public static String keySetLockPattern = "sp_set_lock_pattern";
    public static String keyLockUpdateValue = "sp_lock_update_value";
    private static String keyNotShowCalendar = "sp_not_show_calendar";
    public static String keySetReminder = "sp_set_reminder";
    private static String keyLastMainPageMode = "sp_last_main_page_mode_num";
    private static String keyFirstLaunch = "sp_first_launch";
    private static String keySortingIndex = "sp_sorting_index";
    private static String keyLineListMode = "sp_line_list_mode_num";
    private static String keyBalanceDateFilter = "sp_balance_date_filter_index";
    private static String keyPeriodStartDay = "sp_period_start_day_num";
    private static String keyRequireShowHelp = "sp_require_show_help";
    private static String keyAskLocationChinese = "sp_ask_location_chinese_locale";
    private static String keyAskLocationSpecial = "sp_ask_location_special_locale";
    public static String keyPublicHolidayIndex = "sp_public_holiday_index";
    public static String keySaleTaxRate = "sp_sale_tax_rate_str";

    /**
     * Working copies of the settings. Their initial values also serve as fallbacks when a key has
     * never been stored, so onHour 20 and onMin 0 give a reminder time of 20:00.
     */
    public static boolean removeAdPurchased = false;
    public static boolean patternLockPurchased = false;
    public static boolean alarmReminderOn = false;
    public static boolean shouldAskRate = true;
    private static String accountName = "";
    public static int onHour = 20;
    public static int onMin = 0;
    private static int showModeIndex = 0;
    /**
     * Kept as a string and stored with putStringPref.
     */
    public static String saleTaxRate = "0";

    public static boolean useLockPattern = false;
    public static int lockUpdateValue = 0;

    /**
     * Derived from the configuration language in loadSettings. At most one of the two is true.
     */
    public static boolean isChineseLocale = false;
    public static boolean isJapaneseLocale = false;
    public static boolean isDefaultEnabled = true;
    public static int defaultMainMode = 0;
    public static int defaultBalanceFilter = 3;
    public static int defaultPeriodStart = 4;
    /**
     * Read from keyFirstLaunch. markFirstLaunchDone sets both it and the stored value to false.
     */
    public static boolean firstLaunch = true;
    public static boolean startupFlag = true;
    public static float textScale = 1.0f;
    private static int lastMainPageMode = 1;

    private static int sortingIndex = 0;
    public static int lineListMode = 0;
    public static int colorScheme = 0;
    public static int balanceDateFilter = 0;
    public static int periodStartDay = 1;
    public static boolean helpRequired = true;
    /**
     * Stored as a string under keyPublicHolidayIndex. 0 is the value loadSettings treats as unset
     * before picking one from the locale.
     */
    public static int publicHolidayIndex = 0;
    /**
     * loadSettings tries a locale-based holiday pick only while this is true and the index is 0.
     * Each pick attempt that reaches the record search clears it.
     */
    public static boolean askLocationChinese = true;
    /**
     * Set true for the Australian and British picks and false for the Irish and other-country
     * picks.
     */
    public static boolean askLocationSpecial = false;
    // Colours the action bar with the chosen theme colour when set.
    public static boolean showIntro = true;
    public static boolean debugMode = false;
    // Palette indexes for ThemeColors.getCategoryColor and getStatusColor.
    public static int managedCategoryIndex = 0;
    public static int managedStatusIndex = 0;

    private static AppPrefs instance = null;

    /**
     * Creates the instance on the first call only. Later calls return the same object and do not
     * use their context argument.
     */
    public static AppPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new AppPrefs(context);
        }

        return instance;
    }

    private AppPrefs(Context context) {
        // The application context is kept instead of the passed one, so the static reference does
        // not hold on to an activity.
        appContext = context.getApplicationContext();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Uses the same literal key as getThemeIndex, so the two must stay in step.
     */
    public static void setThemeIndex(int value) {
        putIntPref(appContext, "sp_theme_index", value);
        themeIndex = value;
    }

    /**
     * Each put helper fetches the default preferences for the given context and commits one value.
     * commit writes synchronously, so the value is stored before the setter updates its static.
     */
    public static void putIntPref(Context context, String key, int value) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = sharedPref.edit();
        edit.putInt(key, value);
        edit.commit();
    }

    public static void putStringPref(Context context, String key, String value) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = sharedPref.edit();
        edit.putString(key, value);
        edit.commit();
    }

    private static void putBooleanPref(Context context, String key, boolean value) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = sharedPref.edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    public static void setAccountName(String value) {
        putStringPref(appContext, keyAccountName, value);
        accountName = value;
    }

    /**
     * Records that the first launch has passed by making both the stored flag and firstLaunch
     * false.
     */
    public static void markFirstLaunchDone(boolean value) {
        putBooleanPref(appContext, keyFirstLaunch, false);
        firstLaunch = false;
    }

    /**
     * Returns the same preferences file the helpers write, for callers that read keys directly.
     */
    public static SharedPreferences getPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void setLockUpdateValue(int value) {
        putIntPref(appContext, keyLockUpdateValue, value);
        lockUpdateValue = value;
    }

    public static void setSaleTaxRate(String value) {
        putStringPref(appContext, keySaleTaxRate, value);
        saleTaxRate = value;
    }

    public static void setRemoveAdPurchased(boolean value) {
        putBooleanPref(appContext, keyRemoveAd, value);
        removeAdPurchased = value;
    }

    public static void setOnHour(int value) {
        putIntPref(appContext, keyOnHour, value);
        onHour = value;
    }

    /**
     * Switches the rating prompt off both in storage and in shouldAskRate.
     */
    public static void setAskRate(boolean value) {
        putBooleanPref(appContext, keyAskRate, false);
        shouldAskRate = false;
    }

    public static void setOnMin(int value) {
        putIntPref(appContext, keyOnMin, value);
        onMin = value;
    }

    public static void setPatternLockPurchased(boolean value) {
        putBooleanPref(appContext, keyPatternLock, value);
        patternLockPurchased = value;
    }

    /**
     * Persists under keyLastMainPageMode and updates lastMainPageMode, which getShowMode reads
     * back.
     */
    public static void setShowMode(int value) {
        putIntPref(appContext, keyLastMainPageMode, value);
        lastMainPageMode = value;
    }

    /**
     * Clears the help requirement both in storage and in helpRequired.
     */
    public static void markHelpShown(boolean value) {
        putBooleanPref(appContext, keyRequireShowHelp, false);
        helpRequired = false;
    }

    /**
     * Stored as a string to match the getString and parseInt read in loadSettings. Storing it with
     * putInt would make that getString throw ClassCastException.
     */
    public static void setLineListMode(int value) {
        putStringPref(appContext, keyLineListMode, String.valueOf(value));
        lineListMode = value;
    }

    /**
     * Clears the locale prompt flag. loadSettings calls this after a pick attempt so the attempt
     * is not repeated.
     */
    public static void setAskLocationChinese(boolean value) {
        putBooleanPref(appContext, keyAskLocationChinese, false);
        askLocationChinese = false;
    }

    public static void setBalanceDateFilter(int value) {
        putIntPref(appContext, keyBalanceDateFilter, value);
        balanceDateFilter = value;
    }

    public static void setAskLocationSpecial(boolean value) {
        putBooleanPref(appContext, keyAskLocationSpecial, value);
        askLocationSpecial = value;
    }

    /**
     * Reads the string-stored index, defaulting to the current publicHolidayIndex. For example,
     * "3" gives 3, while a value that does not parse as an integer is printed and gives 0.
     */
    private int getPublicHolidayIndex() {
        int index = 0;
        try {
            String value = prefs.getString(keyPublicHolidayIndex, String.valueOf(publicHolidayIndex));
            index = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return index;
    }

    public static void setPeriodStartDay(int value) {
        putIntPref(appContext, keyPeriodStartDay, value);
        periodStartDay = value;
    }

    /**
     * Stores the index as a string. If the write throws, publicHolidayIndex is reset to 0 instead
     * of taking the value.
     */
    public static void setPublicHolidayIndex(int value) {
        try {
            putStringPref(appContext, keyPublicHolidayIndex, String.valueOf(value));
            publicHolidayIndex = value;
        } catch (Exception e) {
            e.printStackTrace();
            publicHolidayIndex = 0;
        }
    }

    /**
     * Must be called on an instance because it reads through prefs. ReminderDialog calls it in
     * each onCreate.
     */
    public final void loadSettings() {
        // Writes the defaults declared in pref_main into storage. With readAgain false this only
        // happens until the defaults have been applied once, so later runs keep the values the
        // user changed.
        PreferenceManager.setDefaultValues(appContext, info.selmevia.expenseManagercn.R.xml.pref_main, false);
        // Each read below falls back to the field's current value, so a key that was never stored
        // keeps the in-memory default.
        themeIndex = getThemeIndex();
        firstLaunch = prefs.getBoolean(keyFirstLaunch, firstLaunch);
        removeAdPurchased = prefs.getBoolean(keyRemoveAd, removeAdPurchased);
        patternLockPurchased = prefs.getBoolean(keyPatternLock, patternLockPurchased);
        shouldAskRate = prefs.getBoolean(keyAskRate, shouldAskRate);
        showModeIndex = prefs.getInt(keyShowMode, showModeIndex);
        accountName = getAccountName();
        useLockPattern = prefs.getBoolean(keyUseLockPattern, useLockPattern);
        lockUpdateValue = prefs.getInt(keyLockUpdateValue, lockUpdateValue);
        // Only the language part of the configuration locale is compared, so zh_CN and zh_TW both
        // count as Chinese. Any exception leaves both flags false.
        try {
            String lang = appContext.getResources().getConfiguration().locale.getLanguage();
            if (lang.toString().equals("zh")) {
                isChineseLocale = true;
                isJapaneseLocale = false;
            } else if (lang.toString().equals("ja")) {
                isChineseLocale = false;
                isJapaneseLocale = true;
            } else {
                isChineseLocale = false;
                isJapaneseLocale = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isChineseLocale = false;
            isJapaneseLocale = false;
        }
        sortingIndex = prefs.getInt(keySortingIndex, sortingIndex);
        onHour = getOnHour();
        onMin = getOnMin();
        alarmReminderOn = prefs.getBoolean(keyAlarmReminder, alarmReminderOn);
        notShowCalendar = prefs.getBoolean(keyNotShowCalendar, notShowCalendar);
        lastMainPageMode = getShowMode();
        // The value is stored as a string and parsed here. A non-numeric string throws
        // NumberFormatException out of loadSettings.
        lineListMode = Integer.parseInt(prefs.getString(keyLineListMode, String.valueOf(lineListMode)));
        colorScheme = getColorScheme();
        balanceDateFilter = prefs.getInt(keyBalanceDateFilter, balanceDateFilter);
        periodStartDay = prefs.getInt(keyPeriodStartDay, periodStartDay);
        helpRequired = prefs.getBoolean(keyRequireShowHelp, helpRequired);
        publicHolidayIndex = getPublicHolidayIndex();
        saleTaxRate = prefs.getString(keySaleTaxRate, saleTaxRate);
        askLocationChinese = prefs.getBoolean(keyAskLocationChinese, askLocationChinese);
        askLocationSpecial = prefs.getBoolean(keyAskLocationSpecial, askLocationSpecial);
        // Pick a default public holiday set from the locale while none is chosen
        if (isJapaneseLocale) {
            if (isJapaneseLocale) {
                if (askLocationChinese) {
                    if (publicHolidayIndex == 0) {
                        getInstance(appContext).setAskLocationChinese(false);
                        getInstance(appContext).setPublicHolidayIndex(7);
                        defaultsApplied = true;
                    }
                }
            }
        } else {
            // Runs only for locales that are neither Chinese nor Japanese. Chinese locales skip
            // the pick entirely.
            try {
                if (!isChineseLocale
                        && !isJapaneseLocale
                        && askLocationChinese
                        && publicHolidayIndex == 0) {
                    // Lowercased with Locale.US so the comparison does not depend on the device
                    // locale's case rules.
                    String countryCode = Locale.getDefault().getCountry().toLowerCase(Locale.US);
                    // With no holiday records loaded, nothing is picked and askLocationChinese
                    // stays true, so the next loadSettings tries again.
                    if (LunarCalendar.records.size() != 0) {
                        // Australia, Ireland and Britain match fixed record codes instead of the
                        // country code. For example, a device in AU with a record coded AU_ATC and
                        // count 5 stores index 5 and sets askLocationSpecial.
                        if (countryCode.equals("au")) {
                            for (int r = 0; r != LunarCalendar.records.size(); r++) {
                                ExpenseRecord er = LunarCalendar.records.get(r);
                                // holidayList entries carry a match code in code and the holiday
                                // set index in count.
                                if (er.code.toLowerCase(Locale.US).equals("au_atc")) {
                                    getInstance(appContext).setPublicHolidayIndex(er.count);
                                    getInstance(appContext).setAskLocationSpecial(true);
                                    defaultsApplied = true;
                                    break;
                                }
                            }
                            // Cleared even when no record matched, so the search is not repeated
                            // on later loads.
                            getInstance(appContext).setAskLocationChinese(false);
                        } else if (countryCode.equals("ie")) {
                            for (int r = 0; r != LunarCalendar.records.size(); r++) {
                                ExpenseRecord er = LunarCalendar.records.get(r);
                                if (er.code.toLowerCase(Locale.US).equals("ir")) {
                                    getInstance(appContext).setPublicHolidayIndex(er.count);
                                    getInstance(appContext).setAskLocationSpecial(false);
                                    defaultsApplied = true;
                                    break;
                                }
                            }
                            getInstance(appContext).setAskLocationChinese(false);
                        } else if (countryCode.equals("gb")
                                || countryCode.equals("uk")) {
                            for (int r = 0; r != LunarCalendar.records.size(); r++) {
                                ExpenseRecord er = LunarCalendar.records.get(r);
                                if (er.code.toLowerCase(Locale.US).equals("uk1")) {
                                    getInstance(appContext).setPublicHolidayIndex(er.count);
                                    getInstance(appContext).setAskLocationSpecial(true);
                                    defaultsApplied = true;
                                    break;
                                }
                            }
                            getInstance(appContext).setAskLocationChinese(false);
                        } else {
                            for (int r = 0; r != LunarCalendar.records.size(); r++) {
                                ExpenseRecord er = LunarCalendar.records.get(r);
                                if (er.code.toLowerCase(Locale.US).equals(countryCode)) {
                                    getInstance(appContext).setPublicHolidayIndex(er.count);
                                    defaultsApplied = true;
                                    break;
                                }
                            }
                            getInstance(appContext).setAskLocationChinese(false);
                            getInstance(appContext).setAskLocationSpecial(false);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * These getters read storage directly and fall back to the matching static field when the key
     * is absent.
     */
    public final int getThemeIndex() {
        return prefs.getInt("sp_theme_index", themeIndex);
    }

    public final String getAccountName() {
        return prefs.getString(keyAccountName, accountName);
    }

    public final int getOnHour() {
        return prefs.getInt(keyOnHour, onHour);
    }

    public final int getOnMin() {
        return prefs.getInt(keyOnMin, onMin);
    }

    public final int getShowMode() {
        return prefs.getInt(keyLastMainPageMode, lastMainPageMode);
    }

    /**
     * The scheme index is stored as a string. A non-numeric value throws NumberFormatException to
     * the caller.
     */
    public final int getColorScheme() {
        int scheme = Integer.parseInt(prefs.getString(keyColorSchemeIndex, String.valueOf(colorScheme)));
        return scheme;
    }
}

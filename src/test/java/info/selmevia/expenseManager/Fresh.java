package info.selmevia.expenseManager;

import com.android.lock.AppLockManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;

/**
 * Test helper: Robolectric gives each test a new application, but the app's static caches
 * outlive it; this clears the ones that hold a context, a database or stored settings.
 */
final class Fresh {
    private Fresh() {
    }

    /** Android records the install time; Robolectric leaves it at 0, so it is set to now. */
    static void installedNow() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .firstInstallTime = System.currentTimeMillis();
    }

    static void statics() throws Exception {
        installedNow();
        set(AppPrefs.class, "instance", null);
        set(AppPrefs.class, "appContext", null);
        set(BalanceUtils.class, "database", null);
        set(AppLockManager.class, "instance", null);
        AppLockManager.unlocked = false;
        // AppPrefs reads each stored setting with its static value as the default.
        AppPrefs.themeIndex = 1;
        AppPrefs.defaultsApplied = false;
        AppPrefs.removeAdPurchased = false;
        AppPrefs.patternLockPurchased = false;
        AppPrefs.alarmReminderOn = false;
        AppPrefs.shouldAskRate = true;
        AppPrefs.onHour = 20;
        AppPrefs.onMin = 0;
        AppPrefs.saleTaxRate = "0";
        AppPrefs.useLockPattern = false;
        AppPrefs.firstLaunch = true;
        AppPrefs.lineListMode = 0;
        AppPrefs.colorScheme = 0;
        AppPrefs.periodStartDay = 1;
        AppPrefs.helpRequired = true;
        AppPrefs.publicHolidayIndex = 0;
        AppPrefs.askLocationChinese = true;
        AppPrefs.askLocationSpecial = false;
        set(AppPrefs.class, "showModeIndex", 0);
        set(AppPrefs.class, "lastMainPageMode", 1);
        set(AppPrefs.class, "accountName", "");
        LunarCalendar.records.clear();
        LunarCalendar.clearCache(true);
        DateFormats.dateFormat = null;
        DateFormats.seasonNames = null;
        MonthFragment.dayInfoCache.clear();
        ChequeNumberActivity.attentionShown = false;
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}

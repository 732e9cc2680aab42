package info.selmevia.expenseManager;

import com.android.lock.AppLockManager;

import java.lang.reflect.Field;

/**
 * Test helper: Robolectric gives each test a new application, but the app's static caches
 * outlive it; this clears the ones that hold a context, a database or stored settings.
 */
final class Fresh {
    private Fresh() {
    }

    static void statics() throws Exception {
        set(AppPrefs.class, "instance", null);
        set(AppPrefs.class, "appContext", null);
        set(BalanceUtils.class, "database", null);
        set(AppLockManager.class, "instance", null);
        AppLockManager.locked = false;
        AppPrefs.publicHolidayIndex = 0;
        AppPrefs.patternLockPurchased = false;
        AppPrefs.useLockPattern = false;
        AppPrefs.askLocationChinese = true;
        LunarCalendar.records.clear();
        LunarCalendar.clearCache(true);
        DateFormats.dateFormat = null;
        MonthFragment.dayInfoCache.clear();
        ChequeNumberActivity.attentionShown = false;
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}

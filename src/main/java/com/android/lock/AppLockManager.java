package com.android.lock;

import android.content.Context;
import android.content.SharedPreferences;

import info.selmevia.expenseManager.AppPrefs;

/**
 * Class to manage locking/unlocking of the app
 * <p/>
 * {@link #getInstance(android.content.Context)} should be used to get access to this class
 * because it is a singleton
 */
public final class AppLockManager {
    private static AppLockManager instance = null;

    public static final int LOCK_NONE = 0;

    public static final int LOCK_SETUP = 1;
    public static final int LOCK_MATCH = 2;
    public static final int LOCK_CHANGE = 3;


    private Context appContext;
    private int lockType;
    private String lockCode;
    public static boolean unlocked = false;

    private AppLockManager(Context context) {
        // Keeps the application context so the singleton holds no reference to an activity.
        appContext = context.getApplicationContext();
        SharedPreferences preferences = AppPrefs.getPrefs(context);
        lockType = preferences.getInt("applock", LOCK_NONE);
        lockCode = preferences.getString("lockcode", null);
    }

    /**
     * Not synchronized; the first caller's context seeds the instance, and later contexts are
     * ignored.
     */
    public static AppLockManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppLockManager(context);
        }
        return instance;
    }

    /**
     * Get the fragment that will set the code
     *
     * @return LockPatternFragment for setting a new code
     */
    public BaseLockFragment createSetupFragment(int lockType) {
        // Always builds a setup fragment with no current code; the lockType argument has no
        // effect.
        return LockPatternFragment.newInstance(LOCK_SETUP, null);
    }

    public String getLockCode(){
        return lockCode;
    }

    /**
     * Change the lock setting and save it
     */
    public void setLock(int lockCodeType, String code) {
        lockType = lockCodeType;
        lockCode = code;
        AppPrefs.putIntPref(appContext, "applock", lockType);
        AppPrefs.putStringPref(appContext, "lockcode", code);
    }

    /**
     * Resets to LOCK_NONE with a null code, both in memory and in preferences.
     */
    public void clearLock() {
        lockCode = null;
        lockType = LOCK_NONE;
        AppPrefs.putIntPref(appContext, "applock", lockType);
        AppPrefs.putStringPref(appContext, "lockcode", lockCode);
    }

    /**
     * Get the fragment that will enter the code
     *
     * @return LockPatternFragment for entering and verifying a code
     */
    public BaseLockFragment createVerifyFragment() {
        // The stored type is not used; the fragment always verifies in LOCK_MATCH mode against the
        // cached code.
        return LockPatternFragment.newInstance(LOCK_MATCH, lockCode);
    }

}

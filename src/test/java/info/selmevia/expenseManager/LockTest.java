/*
 * Robolectric tests of the pattern lock, from buying and setting a pattern to the lock screen it
 * brings up. A pattern can be set only once AppPrefs records the purchase, and the stored code
 * appears only after two matching drawings of at least four dots. When the lock is on and
 * AppLockManager.unlocked is false, opening a screen starts LockActivity. The draw helper sends
 * touch events to LockPatternView and waits for the UI, and help reads the prompt text. Activities
 * come from helpers in TransactionsTest, MainScreenTest and SettingsReminderHolidaysTest.
 */
package info.selmevia.expenseManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.view.MotionEvent;
import android.widget.TextView;

import com.android.lock.AppLockManager;
import com.android.lock.LockPatternView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import info.selmevia.expenseManagercn.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class LockTest {
    @Before
    public void setUp() throws Exception {
        // Clears the lock manager instance and sets unlocked to false, so no lock code or unlock
        // from an earlier test carries over.
        Fresh.statics();
    }

    /** The purchase, as the store would record it (test code only). */
    static void patternLockBought() {
        // Fresh.statics left AppPrefs' instance and context null, so getInstance is given the
        // application before the static setter runs.
        AppPrefs.getInstance(RuntimeEnvironment.getApplication());
        AppPrefs.setPatternLockPurchased(true);
    }

    /** Draws one stroke through the dots, given as row*3+column. */
    static void draw(LockActivity lock, int... dots) throws Exception {
        LockPatternView view = (LockPatternView) lock.findViewById(R.id.lockPatternView);
        // The 3x3 grid is a square whose side is the shorter view side, centred on the longer one.
        float size = Math.min(view.getWidth(), view.getHeight()) / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            // Dot n sits at column n%3 and row n/3. For a 360 by 640 view, size is 120 and the
            // vertical margin is 140, so dot 5 (row 1, column 2) is hit at x 300, y 320.
            float x = (view.getWidth() - 3 * size) / 2f + (dots[i] % 3 + 0.5f) * size;
            float y = (view.getHeight() - 3 * size) / 2f + (dots[i] / 3 + 0.5f) * size;
            // The first point is a DOWN and the rest are MOVEs, so the view sees one continuous
            // stroke. All events share the same timestamp.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
            // The UP at the last dot ends the stroke, and the tests check the help text only after
            // it.
            if (i == dots.length - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        // Runs the looper so the screen's reaction to the finished stroke is visible before the
        // caller asserts.
        MainScreenTest.settle();
    }

    static String help(LockActivity lock) {
        return ((TextView) lock.findViewById(R.id.tvHelp)).getText().toString();
    }

    static LockActivity setUpPattern(int... dots) throws Exception {
        // EXTRA_SETUP makes the screen record a new pattern rather than check one.
        LockActivity lock = TransactionsTest.open(LockActivity.class,
                new Intent().putExtra(LockActivity.EXTRA_SETUP, true));
        // The first drawing proposes the pattern and the second confirms it. When both match, the
        // activity finishes.
        draw(lock, dots);
        draw(lock, dots);
        return lock;
    }

    @Test
    public void settingAPatternNeedsTheStoreThenTwoMatchingDrawingsOfFourDots() throws Exception {
        AppPreferenceActivity settings = TransactionsTest.open(AppPreferenceActivity.class, new Intent());
        Preference set = SettingsReminderHolidaysTest.pref(settings, AppPrefs.keySetLockPattern);
        set.getOnPreferenceClickListener().onPreferenceClick(set);
        // Before the purchase, the click only shows a dialog about the store.
        assertEquals("The pattern lock is available in the store.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(settings).getNextStartedActivity());

        patternLockBought();
        set.getOnPreferenceClickListener().onPreferenceClick(set);
        // After the purchase, the same click starts the setup screen. That intent is opened by
        // hand, because Robolectric records started activities but does not launch them.
        Intent setupIntent = shadowOf(settings).getNextStartedActivity();
        LockActivity lock = TransactionsTest.open(LockActivity.class, setupIntent);
        assertEquals("Draw an unlock pattern", help(lock));
        // Three dots are too few. The four-dot stroke that follows is taken as the first drawing.
        draw(lock, 0, 1, 2);
        assertEquals("Connect at least 4 dots.", help(lock));
        draw(lock, 0, 1, 2, 5);
        assertEquals("Draw pattern again to confirm", help(lock));
        // This confirmation differs from 0,1,2,5, so setup restarts and nothing is stored.
        draw(lock, 0, 4, 8, 7);
        assertEquals("Try again", help(lock));
        assertNull(AppLockManager.getInstance(lock).getLockCode());

        lock = setUpPattern(0, 1, 2, 5);
        assertTrue(lock.isFinishing());
        // The stored code is the salted hash of the cells as (row, column). Dot 5, for example,
        // becomes Cell(1, 2).
        assertEquals(android.support.v4.a.a.patternToHashWithSalt(java.util.Arrays.asList(
                new com.android.lock.Cell(0, 0), new com.android.lock.Cell(0, 1), new com.android.lock.Cell(0, 2), new com.android.lock.Cell(1, 2))),
                AppLockManager.getInstance(lock).getLockCode());
    }

    @Test
    public void withTheLockOnReturningShowsTheLockScreenAndOnlyTheRightPatternOpens() throws Exception {
        patternLockBought();
        setUpPattern(6, 3, 0, 1);
        AppPreferenceActivity settings = TransactionsTest.open(AppPreferenceActivity.class, new Intent());
        ((CheckBoxPreference) SettingsReminderHolidaysTest.pref(settings, AppPrefs.keyUseLockPattern)).setChecked(true);
        // Checking the box updates the static AppPrefs.useLockPattern.
        assertTrue(AppPrefs.useLockPattern);

        AppLockManager.unlocked = false;
        MainActivity main = MainScreenTest.start();
        Intent shown = shadowOf(main).getNextStartedActivity();
        // MainActivity can start other screens first, such as the account screen on first start,
        // so intents are skipped until the LockActivity one.
        while (shown != null && !shown.getComponent().getClassName().equals(LockActivity.class.getName())) {
            shown = shadowOf(main).getNextStartedActivity();
        }
        LockActivity lock = TransactionsTest.open(LockActivity.class, shown);
        assertEquals("Draw pattern to unlock", help(lock));
        // This stroke differs from the stored 6,3,0,1 only in its last dot, and it is rejected.
        draw(lock, 6, 3, 0, 4);
        assertEquals("Try again", help(lock));

        lock.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Leave the app without unlocking?", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // The negative answer keeps the lock screen open.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        MainScreenTest.settle();
        assertTrue(!lock.isFinishing());

        draw(lock, 6, 3, 0, 1);
        // The right pattern closes the lock screen and sets the static unlocked flag.
        assertTrue(lock.isFinishing());
        assertTrue(AppLockManager.unlocked);

        // Cleared so the next check sees only what the new screen starts. None is started, because
        // the app is unlocked.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        CurrencyListActivity other = TransactionsTest.open(CurrencyListActivity.class, new Intent());
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    @Test
    public void turningTheLockOffStopsItShowing() throws Exception {
        patternLockBought();
        setUpPattern(2, 4, 6, 7);
        AppPreferenceActivity settings = TransactionsTest.open(AppPreferenceActivity.class, new Intent());
        CheckBoxPreference use = (CheckBoxPreference) SettingsReminderHolidaysTest.pref(settings, AppPrefs.keyUseLockPattern);
        use.setChecked(true);
        // setChecked alone does not call the change listener, so the listener is called with false
        // to turn the lock off. That clears the stored code.
        use.getOnPreferenceChangeListener().onPreferenceChange(use, false);
        use.setChecked(false);
        assertNull(AppLockManager.getInstance(settings).getLockCode());

        AppLockManager.unlocked = false;
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        TypeListActivity screen = TransactionsTest.open(TypeListActivity.class, new Intent());
        // Even with unlocked false, no lock screen starts once the lock is off.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void leavingTheAppArmsTheLockAgain() throws Exception {
        patternLockBought();
        // Stores a lock code directly, skipping the drawing flow.
        AppLockManager.getInstance(RuntimeEnvironment.getApplication()).setLock(AppLockManager.LOCK_MATCH, "pattern");
        android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean(AppPrefs.keyUseLockPattern, true).commit();
        // loadSettings picks up the setting just written to the default SharedPreferences, which
        // turns useLockPattern on.
        AppPrefs.getInstance(RuntimeEnvironment.getApplication()).loadSettings();
        AppLockManager.unlocked = true;
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        org.robolectric.android.controller.ActivityController<CurrencyListActivity> screen =
                org.robolectric.Robolectric.buildActivity(CurrencyListActivity.class).setup();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        screen.pause().stop();
        // Coming back after stop starts LockActivity again, although unlocked was true when the
        // screen first opened.
        screen.restart().start().resume();
        assertEquals(LockActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}

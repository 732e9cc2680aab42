/*
 * Tests DriveRESTBackupActivity against a LocalDriveServer that serves a temporary folder. The
 * server's root URL is stored under DriveApiREST.KEY_DRIVE_ROOT_URL so the activity's Drive calls
 * reach it. Background calls are awaited with waitFor, which alternates sleeping and idling the
 * main looper until a condition holds. backedUp opens the screen, waits for the empty list,
 * presses backup and waits for one row. The tests cover listing, chunked upload with progress,
 * restore, cancelling a download, and delete.
 */
package info.selmevia.expenseManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.api.services.drive.model.File;

import localdrive.LocalDriveServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import info.selmevia.expenseManagercn.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class DriveBackupTest {
    @Rule
    public TemporaryFolder driveFolder = new TemporaryFolder();
    private LocalDriveServer drive;
    private MoneyDatabase db;

    @Before
    public void setUp() throws Exception {
        Fresh.statics();
        // A fresh server on each test's temporary folder, stopped again in tearDown.
        drive = LocalDriveServer.start(driveFolder.getRoot(), 0);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(DriveApiREST.KEY_DRIVE_ROOT_URL, drive.rootUrl()).commit();
        // External storage is reported as mounted for the backup and restore steps.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        db = new MoneyDatabase(RuntimeEnvironment.getApplication());
        db.populateDefaultData();
    }

    @After
    public void tearDown() {
        drive.stop();
    }

    /** Lets the background Drive calls finish and their results reach the screen. */
    static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        // At most 100 rounds of a 50 ms sleep plus 50 ms of looper time, about 5 s, stopping early
        // once the condition holds; the assert then fails the test if it still does not.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    static int rows(DriveRESTBackupActivity screen) {
        // -1 while listAdapter does not exist yet, so "not listed yet" differs from a loaded but
        // empty list (0).
        return screen.listAdapter == null ? -1 : screen.listAdapter.getCount();
    }

    static void menu(DriveRESTBackupActivity screen, int item) {
        // Always acts on the first listed file, calling the menu listener directly with a
        // RoboMenuItem that carries only the item id, without opening a popup.
        File file = screen.mainFileList.get(0);
        new DriveFileMenuItemListener(screen, file).onMenuItemClick(new org.robolectric.fakes.RoboMenuItem(item));
    }

    DriveRESTBackupActivity backedUp() throws Exception {
        DriveRESTBackupActivity screen = TransactionsTest.open(DriveRESTBackupActivity.class, new Intent());
        // Waiting for the empty list first makes sure the initial listing has finished before
        // backup is pressed.
        waitFor(() -> rows(screen) == 0);
        screen.findViewById(R.id.btnDriveBackup).performClick();
        waitFor(() -> rows(screen) == 1);
        return screen;
    }

    @Test
    public void listsNoBackupThenTheNewOneWithDateDeviceAndSize() throws Exception {
        DriveRESTBackupActivity screen = TransactionsTest.open(DriveRESTBackupActivity.class, new Intent());
        waitFor(() -> rows(screen) == 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.emptyView).getVisibility());
        assertEquals("No backup", ((TextView) screen.findViewById(R.id.emptyView)).getText().toString());

        screen.findViewById(R.id.btnDriveBackup).performClick();
        waitFor(() -> rows(screen) == 1);
        ListView list = (ListView) screen.findViewById(R.id.lvFile);
        View row = list.getAdapter().getView(0, null, list);
        String description = ((TextView) row.findViewById(R.id.tvDescription)).getText().toString();
        // The row description is the device model followed by the size in KB in parentheses.
        assertTrue(description, description.startsWith(android.os.Build.MODEL + " (") && description.endsWith(" KB)"));
        assertTrue(((TextView) row.findViewById(R.id.tvDate)).getText().length() > 0);

        // A list that fails on reconnecting leaves the backup shown, not an empty list.
        drive.stop();
        screen.onConnected(null);
        // Waits until the dialog shown for the reconnect has closed before checking that the row
        // is still there.
        waitFor(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, rows(screen));
    }

    @Test
    public void backupGoesUpInChunksWithProgress() throws Exception {
        Transaction big = DataLayerTest.transaction(db.getSelectedAccount().id, 1, 0, 100, MainScreenTest.today(8));
        // A memo of 600 × 1024 'x' characters, built by replacing the NULs of a new char array,
        // pushes the database file past 2 × 256 KiB, as checked on the next lines.
        big.memo = new String(new char[600 * 1024]).replace('\0', 'x');
        db.insertTransaction(big);
        java.io.File database = RuntimeEnvironment.getApplication().getDatabasePath("money");
        DriveRESTBackupActivity screen = backedUp();
        assertTrue(database.length() > 2 * 256 * 1024);
        // The uploaded file's size on the server equals the local database file's length.
        assertEquals(database.length(), (long) screen.mainFileList.get(0).getFileSize());
        // The uploader thread and the screen both log progress, so a value may show more than once.
        java.util.Set<Double> partial = new java.util.HashSet<>();
        for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogsForTag("diary")) {
            // The prefix is matched exactly as it is written.
            if (item.msg.startsWith("progess:")) {
                double progress = Double.parseDouble(item.msg.substring("progess:".length()));
                if (progress > 0 && progress < 1) {
                    partial.add(progress);
                }
            }
        }
        // Only values strictly between 0 and 1 are kept, and duplicates collapse in the set;
        // exactly two distinct partial values are expected for this file size.
        assertEquals(partial.toString(), 2, partial.size());
    }

    @Test
    public void restoreBringsBackTheDataAsItWasAtTheBackup() throws Exception {
        int account = db.getSelectedAccount().id;
        // Saved before the backup, so restore must keep it; the record inserted after the backup
        // must be gone once the restore finishes.
        int before = (int) db.insertTransaction(DataLayerTest.transaction(account, 1, 0, 1500, MainScreenTest.today(8)));
        DriveRESTBackupActivity screen = backedUp();
        int after = (int) db.insertTransaction(DataLayerTest.transaction(account, 1, 0, 900, MainScreenTest.today(9)));

        menu(screen, R.id.action_restore);
        // Restore reports completion by setting RESULT_OK on the screen.
        waitFor(() -> shadowOf(screen).getResultCode() == Activity.RESULT_OK);
        assertNotNull(db.getTransaction(before));
        assertNull(db.getTransaction(after));

        // Cancelling a download lets the CPU sleep again and gives the buttons back.
        screen.doDownloadAsync(screen.mainFileList.get(0));
        // The download's progress dialog is cancelled right after it starts.
        screen.downloadProgressDialog.cancel();
        // Once the wake lock is released the backup button must be enabled again.
        waitFor(() -> !org.robolectric.shadows.ShadowPowerManager.getLatestWakeLock().isHeld());
        assertTrue(screen.findViewById(R.id.btnDriveBackup).isEnabled());
    }

    @Test
    public void deleteTakesTheBackupOffTheList() throws Exception {
        DriveRESTBackupActivity screen = backedUp();
        // Deleting the only backup leaves the list empty.
        menu(screen, R.id.action_delete);
        waitFor(() -> rows(screen) == 0);
    }
}

/*
 * Runs CloudSyncManager against a local server started before each test, with a signed-in account
 * and a bare activity as context. The helpers build a manager whose success callback bumps a
 * shared counter, then block on ServerSupport.await until the counter or the latest dialog
 * changes, so each step finishes before the next begins. The tests cover backup into the history
 * list, a failed upload, restore of a chosen entry and the auto-backup interval.
 */
package app.cloud.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lib.valneria.main;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import app.extras.db.DatabaseConfig;
import app.util.AppPrefs;
import localserver.LocalServer;
import member.api.ServerSupport;
import valneria.viewcontroller.SettingActivity;
import valneria.viewcontroller.SettingActivityTest;

/** Cloud backup, its history list, restore of a chosen backup, and the automatic backup. */
@RunWith(RobolectricTestRunner.class)
public class CloudSyncManagerTest {
    private LocalServer server;
    private AppCompatActivity activity;
    /**
     * Counts successes from every manager built in a test, so each wait compares against a value
     * read before its call.
     */
    private final AtomicInteger done = new AtomicInteger();
    /**
     * Text of the most recent success, checked after a restore.
     */
    private String message;

    @Before
    public void setUp() throws Exception {
        server = ServerSupport.start();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ServerSupport.signIn(activity, "amy@mail.example");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private CloudSyncManager manager() {
        CloudSyncManager manager = new CloudSyncManager(activity);
        manager.setCallback(new SyncCallback() {
            @Override
            public void onSuccess(String text) {
                message = text;
                done.incrementAndGet();
            }

            @Override
            public void onFailure(String errorMessage) {
                // Any failure in these helpers ends the test; the failing-upload test builds its
                // own callback instead.
                throw new AssertionError(errorMessage);
            }
        });
        return manager;
    }

    private void backUp() {
        // Read before starting, so the wait ends only on this backup's success and not on an
        // earlier one.
        int before = done.get();
        manager().backup(false);
        ServerSupport.await(() -> done.get() > before);
    }

    private AlertDialog history() {
        // Cleared first so that the wait below sees only the dialog this call opens.
        ShadowAlertDialog.reset();
        // Mode 1 is the one that ends in the backup history list dialog.
        manager().runSyncMode(1);
        ServerSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private int records() {
        Cursor c = new DatabaseConfig(activity).queryTable("rec_table");
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void backupShowsUpInTheHistoryList() {
        new DatabaseConfig(activity).insertRecord("10", "2024/01/05", "1", "1", "1", "kept", "1", "c1", "", "", "0,0", "", "0", "1", "", "", "");
        backUp();
        // The flag is set once the first backup has succeeded.
        assertTrue(AppPrefs.getBoolean(activity, "keyIsBackupSuccess", false));
        backUp();

        // Two backups give two history entries, and the first entry's label carries the record
        // count and OS as asserted.
        CharSequence[] items = shadowOf(history()).getItems();
        assertEquals(2, items.length);
        assertTrue(items[0].toString().contains("(Count: 2 , OS: android)"));
    }

    @Test
    public void backupWhoseDatabaseFileCannotBeReadFailsAndUploadsNothing() {
        new DatabaseConfig(activity).insertRecord("10", "2024/01/05", "1", "1", "1", "kept", "1", "c1", "", "", "0,0", "", "0", "1", "", "", "");
        activity.getApplicationInfo().dataDir = activity.getCacheDir() + "/gone"; // the file is not where the upload reads
        AtomicInteger failed = new AtomicInteger();
        CloudSyncManager manager = new CloudSyncManager(activity);
        manager.setCallback(new SyncCallback() {
            @Override
            public void onSuccess(String text) {
                done.incrementAndGet();
            }

            @Override
            public void onFailure(String errorMessage) {
                failed.incrementAndGet();
            }
        });
        manager.backup(false);
        // Waits for either outcome, then requires exactly one failure and an empty history, so
        // nothing reached the server.
        ServerSupport.await(() -> failed.get() + done.get() > 0);
        assertEquals(1, failed.get());
        assertEquals(0, shadowOf(history()).getItems().length);
    }

    @Test
    public void restoringAChosenBackupBringsItsRecordsBack() {
        DatabaseConfig db = new DatabaseConfig(activity);
        long kept = db.insertRecord("10", "2024/01/05", "1", "1", "1", "kept", "1", "c1", "", "", "0,0", "", "0", "1", "", "", "");
        backUp();
        db = new DatabaseConfig(activity);
        // The backed-up row is deleted and two other rows are added, so the restore has something
        // to undo.
        db.deleteRow("rec_table", (int) kept);
        db.insertRecord("99", "2024/02/01", "1", "1", "1", "later", "1", "c2", "", "", "0,0", "", "0", "1", "", "", "");
        db.insertRecord("98", "2024/02/02", "1", "1", "1", "later", "1", "c3", "", "", "0,0", "", "0", "1", "", "", "");
        assertEquals(2, records());

        // Picking the first history entry opens a confirmation as an androidx dialog, unlike the
        // framework history list, hence the different cast.
        shadowOf(history()).clickOnItem(0);
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        String asked = ((TextView) confirm.findViewById(android.R.id.message)).getText().toString();
        assertTrue(asked, asked.startsWith("Restore the database from 20"));
        // Reset right before the programmatic click, so that a debounce left over from an earlier
        // click does not drop this one.
        butterknife.internal.DebounceReset.reset();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Two successes in all: the backup above and this restore.
        ServerSupport.await(() -> done.get() == 2);

        assertTrue(message, message.startsWith("Restored from 20"));
        // One row, the backed-up one: the restore replaces the table rather than merging in the
        // two later rows.
        assertEquals(1, records());
        Cursor c = new DatabaseConfig(activity).queryTable("rec_table");
        c.moveToFirst();
        assertEquals("kept", c.getString(c.getColumnIndex("i_remark")));
        c.close();
    }

    @Test
    public void automaticBackupRunsWhenDueAndNotBefore() throws Exception {
        long day = 24L * 3600 * 1000;
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Turns auto backup on and opens the interval choice through the settings screen, as a
        // user would.
        SettingActivityTest.tap(settings, "keyAutoBackup");
        SettingActivityTest.tap(settings, "keyAutoBackupInterval");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the choice is drawn
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // every 3 days
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.reset();
        // Two days ago is inside the three-day interval, so no backup should start yet.
        AppPrefs.putLong(activity, "keyBackupTime", System.currentTimeMillis() - 2 * day);
        main.prepare(activity, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        manager().autoBackupIfDue(activity);
        // Nothing signals a skipped backup, so the test waits a while and lets queued work run
        // before checking that the counter is still 0.
        Thread.sleep(300);
        ServerSupport.await(() -> true);
        assertEquals(0, done.get());

        AppPrefs.putLong(activity, "keyBackupTime", System.currentTimeMillis() - 3 * day);
        main.prepare(activity, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        manager().autoBackupIfDue(activity);
        // ProgressDialog is itself an AlertDialog, so it is excluded in order to wait for the
        // question that needs confirming.
        ServerSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        butterknife.internal.DebounceReset.reset();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ServerSupport.await(() -> done.get() == 1);

        // Right after a backup the next one is not due, so this third check must not back up
        // again, and the history holds only the one automatic backup.
        main.prepare(activity, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        manager().autoBackupIfDue(activity);
        Thread.sleep(300);
        ServerSupport.await(() -> true);
        assertEquals(1, done.get());
        assertEquals(1, shadowOf(history()).getItems().length);
    }
}

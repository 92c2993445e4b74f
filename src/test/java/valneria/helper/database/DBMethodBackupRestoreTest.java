/*
 * Exercises DBMethod's backup and restore against a Robolectric activity's database. The first
 * case inserts a record and confirms the backup dialog. It then waits for any BackupThread,
 * changes the live tables, and restores, expecting the saved rows to return. The second case
 * writes an old-layout .sdb file with a narrower rec_table straight into the backup folder. It
 * restores that file through a DBMethod built without a config and expects the missing columns to
 * be filled with defaults.
 */
package valneria.helper.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import app.extras.db.BackupThread;
import app.extras.db.DatabaseConfig;
import app.util.AppPrefs;
import valneria.model.DataRec;

/** File backup from the confirm dialog, and restore of a chosen backup by bare name. */
@RunWith(RobolectricTestRunner.class)
public class DBMethodBackupRestoreTest {
	private Activity activity;
	private DatabaseConfig config;
	private File backupDir;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		config = new DatabaseConfig(activity);
		// Backups live in the storage dir's valneria/backup folder, and both cases read or write
		// files there by bare name.
		backupDir = new File(AppPrefs.getStorageDir() + "/valneria/backup");
	}

	/**
	 * Opens a fresh DatabaseConfig for each count and closes the cursor before returning, so it
	 * reads whatever the database holds at the moment of the call.
	 */
	private int recordCount() {
		android.database.Cursor c = new DatabaseConfig(activity).queryTable("rec_table");
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void backupThenChangeThenRestoreBringsEarlierRowsBack() throws Exception {
		long kept = config.insertRecord("10", "2024/01/05", "1", "1", "1", "kept", "1", "c1", "", "", "0,0", "", "0", "1", "", "", "");
		new DBMethod(config).showBackupDialog(activity, "valneria_now.iDB");
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the main-looper work posted by the OK click before looking for backup threads.
		shadowOf(Looper.getMainLooper()).idle();
		// The backup runs on a BackupThread, so each live one is joined, up to ten seconds each,
		// before the folder is listed; the second idle then runs anything the thread posted back
		// to the main looper.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof BackupThread) {
				t.join(10000);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		String[] names = backupDir.list();
		assertEquals(1, names.length);
		// the name the confirm dialog showed
		assertEquals("valneria_now.iDB", names[0]);

		DatabaseConfig live = new DatabaseConfig(activity);
		// The changes give the restore three things to undo: the kept row is gone, a new record
		// exists, and a second item exists. After restoring, the count is back to one record, the
		// kept row's values return, and only one item remains.
		live.deleteRow("rec_table", (int) kept);
		live.insertRecord("99", "2024/02/01", "1", "1", "1", "later", "1", "c2", "", "", "0,0", "", "0", "1", "", "", "");
		live.addItem("Later item");

		// Restore takes the bare name from the folder listing, not a full path.
		assertTrue(new DBMethod(live).restore(activity, names[0]));
		assertEquals(1, recordCount());
		DataRec rec = new DBMethod().getRecord(activity, (int) kept);
		assertEquals("10", rec.Money);
		assertEquals("kept", rec.Remark);
		assertEquals(1, new DBMethod().getItems(activity).size());
	}

	@Test
	public void olderSdbBackupFillsTheNewerColumns() {
		backupDir.mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(new File(backupDir, "old.sdb"), null);
		old.execSQL("CREATE TABLE rec_table (_id INTEGER PRIMARY KEY, i_money TEXT, i_date TEXT, i_kind INTEGER,"
				+ " i_kinds INTEGER, i_account INTEGER, i_remark TEXT, i_item INTEGER, i_create TEXT, i_type TEXT)");
		old.execSQL("INSERT INTO rec_table VALUES (7,'55','2020/01/01',1,1,1,'old',1,'c','1')");
		old.close();

		// an instance without a helper yet, as the shared one before any export
		assertTrue(new DBMethod().restore(activity, "old.sdb"));
		// Record 7 keeps its id and money, while LatLng and Rate, which the old table lacks, come
		// back as "0,0" and "1".
		DataRec rec = new DBMethod().getRecord(activity, 7);
		assertEquals("55", rec.Money);
		assertEquals("0,0", rec.LatLng);
		assertEquals("1", rec.Rate);
		// tables the old file lacks keep the live rows
		assertEquals("Cash", new DBMethod().getAccounts(activity).get(0).Title);
	}
}

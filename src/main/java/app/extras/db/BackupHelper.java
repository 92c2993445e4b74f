package app.extras.db;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens one side of a file backup: the app database by name, or a backup file by absolute path.
 * The tables are the ones DatabaseConfig creates, without its default rows.
 */
public class BackupHelper extends SQLiteOpenHelper {
	private SQLiteDatabase database;

	public BackupHelper(Context context, String name, int version) {
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		createTables(db);
	}

	public void createTables(SQLiteDatabase db) {
		for (String sql : DatabaseConfig.TABLES) {
			db.execSQL(sql);
		}
	}

	public SQLiteDatabase getDatabase() {
		if (database == null || !database.isOpen()) {
			database = getWritableDatabase();
		}
		return database;
	}

	public void closeDatabase() {
		if (database != null && database.isOpen()) {
			database.close();
		}
		database = null;
	}

	public void copyTable(BackupHelper src, BackupHelper dst, String table) {
		TableCopy.replaceRows(src.getDatabase(), dst.getDatabase(), table);
	}

	public int countRecords() {
		return (int) DatabaseUtils.queryNumEntries(getDatabase(), "rec_table");
	}
}

/*
 * Opens a backup file as the read side of a restore. getDatabase caches one connection to it, and
 * the import methods copy whole tables through TableCopy into the live DatabaseConfig.
 * convertLegacy only patches rows already in the live database, so it takes effect once the legacy
 * imports have run.
 */
package app.extras.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens a backup file (absolute path) at the version stored in it and imports its tables into the
 * live database. ".iDB" backups have the current tables; the older ".sdb" form may lack tables
 * and columns, which keep the live rows or the column defaults.
 */
public class RestoreHelper extends SQLiteOpenHelper {
	private SQLiteDatabase database;

	public RestoreHelper(Context context, String path, int version) {
		super(context, path, null, version);
	}

	/**
	 * Left empty so opening never adds tables to the backup; a path with no file yields an empty
	 * database, and importTable on it throws.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	/**
	 * Also empty, so opening at a higher version leaves the backup's tables as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public SQLiteDatabase getDatabase() {
		if (database == null || !database.isOpen()) {
			database = getReadableDatabase();
		}
		return database;
	}

	public void closeDatabase() {
		if (database != null && database.isOpen()) {
			database.close();
		}
		database = null;
	}

	/** Replaces the live table with the backup's rows; a table missing from the backup throws. */
	public void importTable(Context context, RestoreHelper src, DatabaseConfig dst, String table) {
		TableCopy.replaceRows(src.getDatabase(), dst.getDatabase(), table);
	}

	/** Same as importTable, but a table the older backup does not have is left as it is. */
	public void importLegacyTable(Context context, RestoreHelper src, DatabaseConfig dst, String table) {
		if (TableCopy.hasTable(src.getDatabase(), table)) {
			TableCopy.replaceRows(src.getDatabase(), dst.getDatabase(), table);
		}
	}

	/** Fills the columns the older layout lacked, where the code reads them as non-empty. */
	public void convertLegacy(DatabaseConfig dst) {
		SQLiteDatabase db = dst.getDatabase();
		// replaceRows copies NULLs from the backup explicitly, so the column defaults do not apply
		// to them; these two updates give such rows the values the defaults would have.
		db.execSQL("UPDATE rec_table SET i_gps='0,0' WHERE i_gps IS NULL");
		db.execSQL("UPDATE rec_table SET i_rate='1' WHERE i_rate IS NULL OR i_rate=''");
	}
}

/*
 * Builds the tables in a new backup file without default rows, so the only rows it holds are the
 * ones copyTable brings over. copyTable opens both helpers' databases and replaces one table of
 * dst with the rows of src; countRecords counts rec_table rows in this helper's own file.
 */
package app.extras.db;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

/**
 * Opens one side of a file backup: the app database by name, or a backup file by absolute path.
 * The tables are the ones DatabaseConfig creates, without its default rows.
 */
public class BackupHelper extends DatabaseConfig {

	public BackupHelper(Context context, String name, int version) {
		super(context, name, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTables(db);
	}

	public void copyTable(BackupHelper src, BackupHelper dst, String table) {
		TableCopy.replaceRows(src.getDatabase(), dst.getDatabase(), table);
	}

	public int countRecords() {
		return (int) DatabaseUtils.queryNumEntries(getDatabase(), "rec_table");
	}
}

/*
 * Copies one table between databases in two passes: it first reads the destination's column names,
 * then streams every source row into the destination. Only shared columns are copied, and each
 * value keeps its stored type. hasTable lets callers skip a table the source lacks before
 * replaceRows would fail on it.
 */
package app.extras.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashSet;
import java.util.Set;

/** Row copy between two open databases, used by BackupHelper and RestoreHelper. */
final class TableCopy {
	private TableCopy() {
	}

	static boolean hasTable(SQLiteDatabase db, String table) {
		return DatabaseUtils.queryNumEntries(db, "sqlite_master", "type='table' AND name=?", new String[]{table}) > 0;
	}

	/**
	 * Replaces every row of table in dst with the rows of src, in one transaction. Only columns
	 * that both tables have are copied, so an older layout leaves the newer columns at their
	 * defaults.
	 */
	static void replaceRows(SQLiteDatabase src, SQLiteDatabase dst, String table) {
		Set<String> dstColumns = new HashSet<String>();
		Cursor info = dst.rawQuery("PRAGMA table_info(" + table + ")", null);
		while (info.moveToNext()) {
			// Index 1 of table_info is the column name; names are lowercased because SQLite
			// matches them without regard to case, so accMoney and accmoney count as one.
			dstColumns.add(info.getString(1).toLowerCase());
		}
		info.close();
		Cursor c = src.rawQuery("select * from " + table, null);
		dst.beginTransaction();
		try {
			// The delete and all the inserts share one transaction; if any insert throws,
			// endTransaction rolls back and the destination keeps its old rows.
			dst.delete(table, null, null);
			ContentValues values = new ContentValues();
			while (c.moveToNext()) {
				values.clear();
				// _id is copied as well, so the ids that rec_table's kind, account and item
				// columns refer to still point at the same rows after the copy.
				for (int i = 0; i < c.getColumnCount(); i++) {
					String column = c.getColumnName(i);
					if (!dstColumns.contains(column.toLowerCase())) {
						continue;
					}
					switch (c.getType(i)) {
						case Cursor.FIELD_TYPE_NULL:
							values.putNull(column);
							break;
						case Cursor.FIELD_TYPE_INTEGER:
							values.put(column, c.getLong(i));
							break;
						case Cursor.FIELD_TYPE_FLOAT:
							values.put(column, c.getDouble(i));
							break;
						case Cursor.FIELD_TYPE_BLOB:
							values.put(column, c.getBlob(i));
							break;
						default:
							values.put(column, c.getString(i));
					}
				}
				dst.insertOrThrow(table, null, values);
			}
			dst.setTransactionSuccessful();
		} finally {
			dst.endTransaction();
			c.close();
		}
	}
}

/*
 * Creates, opens and writes the app's SQLite database. Each table is defined once in TABLES;
 * onCreate, onUpgrade and BackupHelper all build from that list, and only onCreate adds starter
 * rows. getDatabase caches one writable connection and reopens it on demand after closeDatabase.
 * Record writes all go through recordValues, which maps positional arguments onto REC_COLUMNS, so
 * every caller must pass its fields in that order.
 */
package app.extras.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lib.valneria.R;

import app.util.DateUtil;
import valneria.model.DataCycle;

/**
 * The app's SQLite database. Column order matters: DBMethod and the exports read rows by index.
 * createTables only adds missing tables, so it can run again on a live database (restore does).
 */
public class DatabaseConfig extends SQLiteOpenHelper {
	/**
	 * Not final: the value it holds when DatabaseConfig(Context) runs is the file that gets
	 * opened, and BackupThread copies the file it names.
	 */
	public static String dbName = "valneria.db";
	/** Prefix of export and backup file names. */
	public static String filePrefix = "valneria";
	/**
	 * Passed to SQLiteOpenHelper; raising it makes existing installs run onUpgrade, which only
	 * adds missing tables.
	 */
	public static final int VERSION = 10023;

	/** Table definitions; index comments give the column positions read. */
	static final String[] TABLES = {
		// 0 _id, 1 kindtext, 2 premoney (budget), 3 rate, 4 pic, 5 sort
		"CREATE TABLE IF NOT EXISTS kind_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, kindtext TEXT,"
			+ " premoney REAL DEFAULT 0, rate TEXT DEFAULT '1', pic TEXT DEFAULT 'k10', sort INTEGER DEFAULT 0)",
		"CREATE TABLE IF NOT EXISTS in_kind_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, kindtext TEXT,"
			+ " premoney REAL DEFAULT 0, rate TEXT DEFAULT '1', pic TEXT DEFAULT 'k10', sort INTEGER DEFAULT 0)",
		// 0 _id, 1 kindid (parent), 2 kindstext, 3 rate, 4 pic, 5 sort
		"CREATE TABLE IF NOT EXISTS kinds_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, kindid INTEGER,"
			+ " kindstext TEXT, rate TEXT DEFAULT '1', pic TEXT, sort INTEGER DEFAULT 0)",
		"CREATE TABLE IF NOT EXISTS in_kinds_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, kindid INTEGER,"
			+ " kindstext TEXT, rate TEXT DEFAULT '1', pic TEXT, sort INTEGER DEFAULT 0)",
		// 0 _id, 1 acctext, 2 accrate, 3 accremark, 4 accMoney, 5 accsort, 6 accpic, 7 accinit,
		// 8 rev1 (card numbers), 9 rev2
		"CREATE TABLE IF NOT EXISTS acc_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, acctext TEXT,"
			+ " accrate TEXT DEFAULT '1', accremark TEXT DEFAULT '', accMoney TEXT DEFAULT '0',"
			+ " accsort INTEGER DEFAULT 0, accpic TEXT DEFAULT 'm1', accinit TEXT DEFAULT '0', rev1 TEXT, rev2 TEXT)",
		// 0 _id, 1 itemtext, 2 rev1 (order)
		"CREATE TABLE IF NOT EXISTS item_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, itemtext TEXT,"
			+ " rev1 INTEGER DEFAULT 0)",
		// 0 _id, 1 i_money, 2 i_date, 3 i_kind, 4 i_kinds, 5 i_account, 6 i_remark, 7 i_item,
		// 8 i_create, 9 i_type, 10 i_photo, 11 i_invoice, 12 i_rev1 (transfer), 13 i_gps, 14 i_rev2,
		// 15 i_rev3 (address), 16 i_rev4 (invoice JSON), 17 i_rev5 (store), 18 i_rev6 (payment), 19 i_rate
		"CREATE TABLE IF NOT EXISTS rec_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, i_money TEXT,"
			+ " i_date TEXT, i_kind INTEGER, i_kinds INTEGER, i_account INTEGER, i_remark TEXT DEFAULT '',"
			+ " i_item INTEGER, i_create TEXT, i_type TEXT, i_photo TEXT DEFAULT '', i_invoice TEXT DEFAULT '',"
			+ " i_rev1 TEXT DEFAULT '0', i_gps TEXT DEFAULT '0,0', i_rev2 TEXT, i_rev3 TEXT DEFAULT '',"
			+ " i_rev4 TEXT DEFAULT '', i_rev5 TEXT DEFAULT '', i_rev6 TEXT DEFAULT '', i_rate TEXT DEFAULT '1')"
	};

	/**
	 * Names the column for each argument position of recordValues (0 money, 1 date, and so on).
	 * This order differs from the rec_table column order, and i_rev1 and i_type are not in it, so
	 * callers set those two separately.
	 */
	private static final String[] REC_COLUMNS = {"i_money", "i_date", "i_kind", "i_kinds", "i_account",
		"i_remark", "i_item", "i_create", "i_photo", "i_invoice", "i_gps", "i_rev3", "i_rate", "i_rev4",
		"i_rev5", "i_rev6"};

	/**
	 * Used only by onCreate, to read the localized names of the starter rows.
	 */
	private final Context context;
	/**
	 * Cached connection shared by every method here; when it is null or closed, the next
	 * getDatabase opens a new one.
	 */
	private SQLiteDatabase database;

	public DatabaseConfig(Context context) {
		this(context, dbName, VERSION);
	}

	/** Another database file with the same tables (BackupHelper). */
	protected DatabaseConfig(Context context, String name, int version) {
		// The null factory gives the default cursors; the version decides whether onCreate or
		// onUpgrade runs when the file is first opened.
		super(context, name, null, version);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTables(db);
		// A new database gets one account, kind, sub-kind (expense and income) and item, because
		// the forms preselect the first entry of each list.
		db.execSQL("INSERT INTO acc_table (acctext) VALUES (?)", new Object[]{context.getString(R.string.db_default_account)});
		db.execSQL("INSERT INTO item_table (itemtext) VALUES (?)", new Object[]{context.getString(R.string.db_default_item)});
		db.execSQL("INSERT INTO kind_table (kindtext) VALUES (?)", new Object[]{context.getString(R.string.db_default_kind)});
		// kindid 1 points at the kind inserted just before, which gets _id 1 because the
		// AUTOINCREMENT table is new and empty.
		db.execSQL("INSERT INTO kinds_table (kindid,kindstext) VALUES (1,?)", new Object[]{context.getString(R.string.db_default_subkind)});
		db.execSQL("INSERT INTO in_kind_table (kindtext) VALUES (?)", new Object[]{context.getString(R.string.db_default_income_kind)});
		db.execSQL("INSERT INTO in_kinds_table (kindid,kindstext) VALUES (1,?)", new Object[]{context.getString(R.string.db_default_income_subkind)});
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// No columns change and no data moves: a version bump only creates tables that are absent,
		// and existing tables keep the columns they have.
		createTables(db);
	}

	public void createTables(SQLiteDatabase db) {
		for (String sql : TABLES) {
			db.execSQL(sql);
		}
	}

	public SQLiteDatabase getDatabase() {
		// Reopens after closeDatabase or after the helper is closed, so a call that follows a
		// close works without further setup.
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

	/** Writes pending WAL pages into the database file before it is copied as raw bytes. */
	public void flush() {
		Cursor c = getDatabase().rawQuery("PRAGMA wal_checkpoint(FULL)", null);
		c.moveToFirst();
		c.close();
	}

	public Cursor queryTable(String table) {
		// Columns come back in TABLES order, which is what the index comments describe.
		return getDatabase().rawQuery("select * from " + table, null);
	}

	public void updateColumn(String table, int id, String column, String value) {
		ContentValues values = new ContentValues();
		values.put(column, value);
		// The value is stored as text whatever the column's declared type; an id with no row
		// updates nothing.
		getDatabase().update(table, values, "_id=?", new String[]{String.valueOf(id)});
	}

	public void deleteRow(String table, int id) {
		getDatabase().delete(table, "_id=?", new String[]{String.valueOf(id)});
	}

	/** Deletes a sub-kind (type 1 expense, otherwise income) and the records filed under it. */
	public void deleteKind(Integer id, int kindType) {
		SQLiteDatabase db = getDatabase();
		String[] args = {String.valueOf(id)};
		// kindType 1 picks the expense table and records with i_type '1'; any other value, for
		// example 0, picks the income table and i_type '2'.
		db.delete(kindType == 1 ? "kinds_table" : "in_kinds_table", "_id=?", args);
		// Records are matched on sub-kind id and type together, because expense and income
		// sub-kind ids come from separate tables and the same number can occur in both.
		db.delete("rec_table", "i_kinds=? AND i_type=?", new String[]{String.valueOf(id), String.valueOf(kindType == 1 ? 1 : 2)});
	}

	/** An invoice is stored as "number,random code"; it counts as saved for the same number and date. */
	public boolean hasInvoice(String invNum, String invDate) {
		// For number "AB12345678" and a given date, this finds both "AB12345678" and
		// "AB12345678,1234" stored on that date; the same number stored on another date does not
		// match.
		Cursor c = getDatabase().rawQuery("SELECT _id FROM rec_table WHERE (i_invoice=? OR i_invoice LIKE ?) AND i_date=?",
				new String[]{invNum, invNum + ",%", invDate});
		boolean found = c.getCount() > 0;
		c.close();
		return found;
	}

	public void addItem(String name) {
		insertName("item_table", "itemtext", name);
	}

	public void addKind(String name, String icon) {
		insertKind("kind_table", name, icon);
	}

	public void addIncomeKind(String name, String icon) {
		insertKind("in_kind_table", name, icon);
	}

	public void addSubKind(int kindId, String name) {
		insertSubKind("kinds_table", kindId, name);
	}

	public void addIncomeSubKind(int kindId, String name) {
		insertSubKind("in_kinds_table", kindId, name);
	}

	/** Expense record (i_type 1); transfer is the i_rev1 column. */
	public long insertRecord(String money, String date, String kind, String subKind, String account, String remark,
			String item, String createDate, String photo, String invoice, String gps, String address, String transfer,
			String rate, String invoiceJson, String store, String pay) {
		// The arguments money through pay fill positions 0 to 15 of REC_COLUMNS; transfer and type
		// are added afterwards because they are not in that list.
		ContentValues values = recordValues(money, date, kind, subKind, account, remark, item, createDate, photo,
				invoice, gps, address, rate, invoiceJson, store, pay);
		values.put("i_rev1", transfer);
		values.put("i_type", "1");
		return getDatabase().insert("rec_table", null, values);
	}

	/** Income record (i_type 2). */
	public long insertRecord(String money, String date, String kind, String subKind, String account, String remark,
			String item, String createDate, String photo, String invoice, String gps, String address, String transfer,
			String rate) {
		// Only 13 fields are passed, so i_rev4, i_rev5 and i_rev6 get their '' defaults on insert.
		ContentValues values = recordValues(money, date, kind, subKind, account, remark, item, createDate, photo,
				invoice, gps, address, rate);
		values.put("i_rev1", transfer);
		values.put("i_type", "2");
		return getDatabase().insert("rec_table", null, values);
	}

	public void updateRecord(String id, String money, String date, String kind, String subKind, String account,
			String remark, String item, String createDate, String photo, String invoice, String gps, String address,
			String rate, String invoiceJson, String store, String pay) {
		// i_type and i_rev1 are not written, so an update never turns an expense into income or
		// changes the transfer value.
		getDatabase().update("rec_table", recordValues(money, date, kind, subKind, account, remark, item, createDate,
				photo, invoice, gps, address, rate, invoiceJson, store, pay), "_id=?", new String[]{id});
	}

	public void updateRecord(String id, String money, String date, String kind, String subKind, String account,
			String remark, String item, String createDate, String photo, String invoice, String gps, String address,
			String rate) {
		// The shorter form also leaves i_rev4 to i_rev6 as they were.
		getDatabase().update("rec_table", recordValues(money, date, kind, subKind, account, remark, item, createDate,
				photo, invoice, gps, address, rate), "_id=?", new String[]{id});
	}

	/** Records one due occurrence of a cycle, dated cycle.LastUpdateDate. */
	public long recordCycle(DataCycle cycle) {
		// The occurrence takes the cycle's last update date as i_date and DateUtil.formatNow(1) as
		// i_create; i_rev1 and i_rev4 to i_rev6 keep their defaults.
		ContentValues values = recordValues(cycle.Money, cycle.LastUpdateDate, String.valueOf(cycle.KindID),
				String.valueOf(cycle.SubKindID), String.valueOf(cycle.AccountID), cycle.Remark,
				String.valueOf(cycle.ItemID), DateUtil.formatNow(1), cycle.PhotoPath, cycle.Invoice,
				cycle.LatLng, cycle.Address, cycle.Rate);
		// The type comes from the cycle, so this one method records both expense and income
		// cycles.
		values.put("i_type", String.valueOf(cycle.Type));
		return getDatabase().insert("rec_table", null, values);
	}

	/**
	 * Argument i goes to REC_COLUMNS[i]. Fewer arguments leave the later columns out of the
	 * values, so an insert gives them their defaults and an update keeps their stored text.
	 */
	private ContentValues recordValues(String... fields) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < fields.length; i++) {
			// i_gps is read with replace() by the exports, so it never stays null.
			if (fields[i] != null || !"i_gps".equals(REC_COLUMNS[i])) {
				// This runs for every non-null field and for every null except gps. A null gps is
				// left out, so an insert gets the '0,0' default and an update keeps the stored
				// value; other nulls are written as NULL.
				values.put(REC_COLUMNS[i], fields[i]);
			}
		}
		return values;
	}

	private void insertName(String table, String column, String name) {
		ContentValues values = new ContentValues();
		values.put(column, name);
		getDatabase().insert(table, null, values);
	}

	private void insertKind(String table, String name, String icon) {
		ContentValues values = new ContentValues();
		values.put("kindtext", name);
		values.put("pic", icon);
		getDatabase().insert(table, null, values);
	}

	private void insertSubKind(String table, int kindId, String name) {
		ContentValues values = new ContentValues();
		// kindid links the sub-kind to the _id of its parent row in kind_table or in_kind_table.
		values.put("kindid", kindId);
		values.put("kindstext", name);
		getDatabase().insert(table, null, values);
	}
}

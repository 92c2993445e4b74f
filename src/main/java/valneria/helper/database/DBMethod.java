/*
 * Gathers the app's SQLite access for kinds, sub-kinds, accounts, items and records, along with
 * the date search dialogs, backup, restore and the CSV and SpreadsheetML exports. Most query
 * methods open their own DatabaseConfig for each call, read a cursor into model objects and close
 * it before returning, so they share no state with each other. The dialog, backup, restore and
 * export paths do use instance fields. startDate and endDate are set when a search dialog is built
 * and are passed with this instance to its listeners. Backup, restore and each export close or
 * replace dbHelper. The exports fill the parallel id and title lists from the lookup tables, then
 * walk rec_table and resolve each record's ids through main.findTitleById. Backup copies seven
 * tables into a new file in a fixed order, and restore imports the same seven back, choosing
 * importTable or importLegacyTable by file extension.
 */
package valneria.helper.database;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.lib.valneria.R;
import com.lib.valneria.main;

import valneria.model.DataAccount;
import valneria.model.DataBase;
import valneria.model.DataItem;
import valneria.model.DataKind;
import valneria.model.DataRec;
import valneria.model.DataSubKind;

import app.extras.db.BackupCancelListener;
import app.extras.db.BackupConfirmListener;
import app.extras.db.BackupHelper;
import app.extras.db.BackupThread;
import app.extras.db.DatabaseConfig;
import app.extras.db.DateSearchCancelListener;
import app.extras.db.DateSearchOkListener;
import app.extras.db.EndDateListener;
import app.extras.db.RemarkSearchCancelListener;
import app.extras.db.RemarkSearchOkListener;
import app.extras.db.RestoreCancelListener;
import app.extras.db.RestoreConfirmListener;
import app.extras.db.RestoreHelper;
import app.extras.db.StartDateListener;
import app.extras.invoice.InvoiceParser;
import app.util.AppPrefs;
import app.util.DateUtil;
import app.util.DialogUtil;
import app.util.MoneyUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DBMethod {
	/**
	 * Helper used by backup, restore and the exports. It is null on an instance made with the
	 * no-argument constructor, which is why backup and restore check it before closing it.
	 */
	public DatabaseConfig dbHelper;
	/**
	 * Cursors over the lookup tables, held in fields only while an export reads them. Each one is
	 * closed right after its loop.
	 */
	public Cursor kindCursor,kindsCursor,inKindCursor,inKindsCursor,itemCursor,accountCursor;
	/**
	 * Record cursor of the export in progress. Both exports close it in their finally block,
	 * whether or not writing succeeded.
	 */
	public Cursor recCursor;
	/**
	 * Picks the table pair a lookup works on: expense uses kind_table and kinds_table, and income
	 * uses in_kind_table and in_kinds_table.
	 */
	public enum EKindMode{
		expense,
		income
	}
	
	/**
	 * Parallel lists filled by the exports. For each lookup table, the id list and the title list
	 * share indexes, so main.findTitleById can turn an id into the title at the same position.
	 * Each export appends to them.
	 */
	public List<String> kindTitles=new ArrayList<String>();
	public List<Integer> kindIds=new ArrayList<Integer>();
	public List<String> kindIcons=new ArrayList<String>();
	public List<String> subKindTitles=new ArrayList<String>();
	public	List<Integer> subKindIds=new ArrayList<Integer>();
	public	List<String> itemTitles=new ArrayList<String>();
	public List<Integer> itemIds=new ArrayList<Integer>();
	public List<String> incomeKindTitles=new ArrayList<String>();
	public List<Integer> incomeKindIds=new ArrayList<Integer>();
	public List<String> incomeKindIcons=new ArrayList<String>();
	public List<String> incomeSubKindTitles=new ArrayList<String>();
	public List<Integer> incomeSubKindIds=new ArrayList<Integer>();
	/**
	 * accountRates keeps each account's rate text from acc_table column 2, in the same order as
	 * accountIds. The CSV export reads it to get each row's rate.
	 */
	public List<Integer> accountIds=new ArrayList<Integer>();
	public List<String> accountTitles=new ArrayList<String>();
	public List<String> accountRates=new ArrayList<String>();
	
	/**
	 * Holder-class idiom: the JVM builds instance only when getInstance first touches this class,
	 * and class initialisation is thread-safe, so no locking is needed.
	 */
	private static final class SingletonHolder {
        public static final DBMethod instance = new DBMethod();
    }
	public static DBMethod getInstance() {
        return SingletonHolder.instance;
    }
  
  /**
   * Search bounds as year/month/day text. They are rebuilt each time a search dialog opens, and
   * the dialog listeners are handed this instance.
   */
  public StringBuilder startDate;
	public StringBuilder endDate;
	/**
	 * Builds a dialog with two date pickers whose defaults cover the current accounting month,
	 * based on main.monthStartDay and main.monthEndDay. It returns without showing anything when
	 * DialogUtil.canShowDialog refuses the activity.
	 */
	public void showDateRangeDialog(Activity activity,String type,String year,final String month)
	{
	    if (!DialogUtil.canShowDialog(activity)) {
			return;
		}
		
		LayoutInflater factory = LayoutInflater.from(activity);
		final View convertView = factory.inflate(R.layout.dialog_search_choice_date, null);
		DatePicker startPicker = convertView.findViewById(R.id.s_startDate);
		DatePicker endPicker = convertView.findViewById(R.id.s_endDate);
		disableTextInput(startPicker);
		disableTextInput(endPicker);
		// MONTH is zero-based, hence the +1 when formatting.
		Calendar calendar = Calendar.getInstance();
		// 0 means the period starts on the 1st. Any other value becomes that day of the current
		// month, so monthStartDay 25 gives the 25th of this month even when today is the 10th.
		if (main.monthStartDay == 0) {
			calendar.set(Calendar.DAY_OF_MONTH, 1);
		} else {
			calendar.set(Calendar.DAY_OF_MONTH, main.monthStartDay);
		}
		startDate = new StringBuilder().append(calendar.get(Calendar.YEAR)).append("/")
				.append(main.padZero(calendar.get(Calendar.MONTH) + 1)).append("/")
				.append(main.padZero(calendar.get(Calendar.DAY_OF_MONTH)));
		startPicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), new StartDateListener(this));
		// An end day of 0 means the last day of the current month, from getActualMaximum: 30 in a
		// 30-day month, 29 in a leap February. Otherwise the end is monthEndDay in the following
		// month. Calendar is lenient, so moving past December rolls into January of the next year,
		// and a day past the month's length rolls forward.
		if (main.monthEndDay == 0) {
			calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		} else {
			calendar.set(Calendar.DAY_OF_MONTH, main.monthEndDay);
			calendar.set(Calendar.MONTH, 1 + calendar.get(Calendar.MONTH));
		}
		endDate = new StringBuilder().append(calendar.get(Calendar.YEAR)).append("/").append(main.padZero(calendar.get(Calendar.MONTH) + 1)).append("/").append(main.padZero(calendar.get(Calendar.DAY_OF_MONTH)));
		// The end picker is set from the calendar after the end-day change, so both pickers open
		// on the same dates that startDate and endDate hold.
		endPicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), new EndDateListener(this));
		// Both button listeners get this instance, and the OK listener also gets the activity, so
		// the chosen bounds travel through the fields rather than through return values.
		new AlertDialog.Builder(activity).setTitle(activity.getResources().getString(R.string.rec_search)).setView(convertView).setPositiveButton("OK", new DateSearchOkListener(this, activity)).setNegativeButton("Cancel", new DateSearchCancelListener(this)).show();
	}
	/**
	 * Same default range and text-locked pickers as showDateRangeDialog. Only the OK and Cancel
	 * listeners differ, so the two searches share their date handling.
	 */
	public void showRemarkSearchDialog(Activity activity,String type,String year,final String month) {
	    if (!DialogUtil.canShowDialog(activity)) {
			return;
		}
		
		LayoutInflater factory = LayoutInflater.from(activity);
		final View convertView = factory.inflate(R.layout.dialog_search_choice_date, null);
		
		DatePicker startPicker = convertView.findViewById(R.id.s_startDate);
		DatePicker endPicker = convertView.findViewById(R.id.s_endDate);
		
		disableTextInput(startPicker);
		disableTextInput(endPicker);
		Calendar calendar = Calendar.getInstance();
		if (main.monthStartDay == 0) {
			calendar.set(Calendar.DAY_OF_MONTH, 1);
		} else {
			calendar.set(Calendar.DAY_OF_MONTH, main.monthStartDay);
		}
		startDate = new StringBuilder().append(calendar.get(Calendar.YEAR)).append("/")
				.append(main.padZero(calendar.get(Calendar.MONTH) + 1)).append("/")
				.append(main.padZero(calendar.get(Calendar.DAY_OF_MONTH)));
		startPicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), new StartDateListener(this));
		if (main.monthEndDay == 0) {
			calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		} else {
			calendar.set(Calendar.DAY_OF_MONTH, main.monthEndDay);
			calendar.set(Calendar.MONTH, 1 + calendar.get(Calendar.MONTH));
		}
		endDate = new StringBuilder().append(calendar.get(Calendar.YEAR)).append("/").append(main.padZero(calendar.get(Calendar.MONTH) + 1)).append("/").append(main.padZero(calendar.get(Calendar.DAY_OF_MONTH)));
		endPicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), new EndDateListener(this));
		new AlertDialog.Builder(activity).setTitle(activity.getResources().getString(R.string.rec_search)).setView(convertView).setPositiveButton("OK", new RemarkSearchOkListener(this, activity)).setNegativeButton("Cancel", new RemarkSearchCancelListener(this)).show();
	}
	
	/**
	 * Leaves dbHelper null. The singleton holder uses this constructor.
	 */
	public DBMethod() {
		
	}
	/**
	 * Shares the given helper. Backup, restore and the exports may later close or replace it.
	 */
	public DBMethod(DatabaseConfig helper){
		this.dbHelper=helper;
	}
	/**
	 * Each exists check opens its own DatabaseConfig and closes the database before returning. The
	 * argument is bound as a LIKE pattern, so % and _ in it act as wildcards, and SQLite ignores
	 * case for ASCII letters: "cash" finds a row holding "Cash".
	 */
	public static boolean itemExists(Context context, String item){
		DatabaseConfig dbHelper = new DatabaseConfig(context);  
		SQLiteDatabase db = dbHelper.getDatabase();
		Cursor c = db.rawQuery("SELECT * FROM item_table WHERE itemtext LIKE ?", new String[]{item});
		boolean exists = (c.getCount() > 0);
		c.close();
		db.close();
		return exists;
	}
	/**
	 * Same LIKE match as itemExists, run on acctext in acc_table.
	 */
	public static boolean accountExists(Context context, String account){
		DatabaseConfig dbHelper = new DatabaseConfig(context);  
		SQLiteDatabase db = dbHelper.getDatabase();
		Cursor c = db.rawQuery("SELECT * FROM acc_table WHERE acctext LIKE ?", new String[]{account});
		boolean exists = (c.getCount() > 0);
		c.close();
		db.close();
		return exists;
	}
	/**
	 * The table name is one of two fixed strings picked by mode, so only the kind text is bound as
	 * a parameter. The initial true is always overwritten by the row count.
	 */
	public static boolean kindExists(Context context, EKindMode mode, String kind){
		boolean exists = true;
		DatabaseConfig dbHelper = new DatabaseConfig(context);  
		SQLiteDatabase db = dbHelper.getDatabase();
		Cursor c = null;
		String tableName = "";
		switch(mode)
		{
			case expense:
				tableName = "kind_table";
				break;
			case income:
				tableName = "in_kind_table";
				break;
		}
		c = db.rawQuery("SELECT * FROM " + tableName + " WHERE kindtext LIKE ?", new String[]{kind});
		exists = (c.getCount() > 0);
		c.close();
		db.close();
		
		return exists;
	}
	/**
	 * Works like kindExists, but on the sub-kind tables and their kindstext column.
	 */
	public static boolean subKindExists(Context context, EKindMode mode, String subKind){
		boolean exists = true;
		DatabaseConfig dbHelper = new DatabaseConfig(context);  
		SQLiteDatabase db = dbHelper.getDatabase();
		Cursor c = null;
		String tableName = "";
		switch(mode)
		{
			case expense:
				tableName = "kinds_table";
				break;
			case income:
				tableName = "in_kinds_table";
				break;
		}
		c = db.rawQuery("SELECT * FROM " + tableName + " WHERE kindstext LIKE ?", new String[]{subKind});
		exists = (c.getCount() > 0);
		c.close();
		db.close();
		
		return exists;
	}
	/**
	 * Reads the whole table for the mode, ordered by sort descending and then _id ascending.
	 * Column 3 is skipped, and columns 0, 1, 2, 4 and 5 fill ID, Title, PreMoney, Icon and Order.
	 */
	public List<DataKind> getKinds(Context context, EKindMode mode) {
		List<DataKind> kinds = new ArrayList<DataKind>();
		DatabaseConfig dbHelper = new DatabaseConfig(context);  
		SQLiteDatabase db = dbHelper.getDatabase();
		Cursor c = null;
		String tableName = "";
		switch(mode)
		{
			case expense:
				tableName = "kind_table";
				break;
			case income:
				tableName = "in_kind_table";
				break;
		}
		c = db.rawQuery("select * from " +  tableName + " order by sort desc,_id", null);
		if (c.moveToFirst()) {
			do {
				DataKind item = new DataKind();
				item.ID = c.getInt(0);
				item.Title = c.getString(1);
				item.PreMoney = c.getFloat(2);
				item.Icon = c.getString(4);
				item.Order = c.getInt(5);
				kinds.add(item);
			} while (c.moveToNext());
		}
		c.close();
		db.close();
		return kinds;
	}
	/**
	 * Returns every sub-kind of the mode's table, with the title taken from column 2. Icon is left
	 * empty because no parent kind is known here.
	 */
	public List<DataSubKind> getAllSubKinds(Context context, EKindMode mode) {
		List<DataSubKind> subKinds = new ArrayList<DataSubKind>();
		SQLiteDatabase db = new DatabaseConfig(context).getDatabase();
		Cursor c = null;
		String tableName = "";
		switch(mode)
		{
			case expense:
				tableName = "kinds_table";
				break;
			case income:
				tableName = "in_kinds_table";
				break;
		}
		c = db.rawQuery("select * from " + tableName + " order by sort desc,_id",null);
		if (c.moveToFirst()) {
			do {
				DataSubKind subKind = new DataSubKind();
				subKind.ID = c.getInt(0);
				subKind.Title = c.getString(2);
				subKind.Icon = "";
				subKinds.add(subKind);
			} while (c.moveToNext());
		}
		c.close();
		db.close();
		return subKinds;
	}
	/**
	 * The parent id is matched in the SQL, and the loop checks column 1 against iCategory.ID
	 * again, so only rows of that parent are kept. Each row takes the parent's Icon, and iCategory
	 * must not be null. The id is an int, so it is concatenated into the SQL rather than bound.
	 */
	public List<DataSubKind> getSubKindsOf(Context context, EKindMode mode, DataKind iCategory) {
		List<DataSubKind> subKinds = new ArrayList<DataSubKind>();
		SQLiteDatabase db = new DatabaseConfig(context).getDatabase();
		Cursor c = null;
		String tableName = "";
		switch(mode)
		{
			case expense:
				tableName = "kinds_table";
				break;
			case income:
				tableName = "in_kinds_table";
				break;
		}
		c = db.rawQuery("select * from " + tableName + " where kindid=" + iCategory.ID + " order by sort desc,_id",null);
		if (c.moveToFirst()) {
			do {
				DataSubKind subKind = new DataSubKind();
				if(iCategory.ID == c.getInt(1))
				{
					subKind.ID = c.getInt(0);
					subKind.Title = c.getString(2);
					subKind.Icon = iCategory.Icon;
					subKinds.add(subKind);
				}
			} while (c.moveToNext());
		}
		c.close();
		db.close();
		return subKinds;
	}
	/**
	 * Counts rec_table rows whose i_kinds column equals kindId and whose i_type equals iType.
	 * countRecordsByKind below filters i_kind instead. count(*) always yields one row, so 0 means
	 * no match.
	 */
	public int countRecordsByKindAndType(Context context, int kindId, int iType)
	{
		SQLiteDatabase db = new DatabaseConfig(context).getDatabase();
		Cursor c = db.rawQuery("SELECT count(*) FROM rec_table WHERE i_kinds=? AND i_type=?", new String[]{String.valueOf(kindId),String.valueOf(iType)});
		int kindCount = 0;
		if(c.moveToFirst())
		{
			kindCount = c.getInt(0);
		}
		c.close();
		db.close();
		return kindCount;
	}
	/**
	 * Counts the records whose i_item column equals iItemId, using the same single-row count
	 * pattern.
	 */
	public int countRecordsByItem(Context context, int iItemId)
	{
		SQLiteDatabase db = new DatabaseConfig(context).getDatabase();
		Cursor c = db.rawQuery("SELECT count(*) FROM rec_table WHERE i_item=?",new String[]{String.valueOf(iItemId)});
		int itemCount = 0;
		if(c.moveToFirst())
		{
			itemCount = c.getInt(0);
		}
		c.close();
		db.close();
		return itemCount;
	}
	/**
	 * Same pattern as countRecordsByKindAndType, but matching the i_kind column.
	 */
	public int countRecordsByKind(Context context, int kindId, int iType)
	{
		SQLiteDatabase db = new DatabaseConfig(context).getDatabase();
		Cursor c = db.rawQuery("SELECT count(*) FROM rec_table WHERE i_kind=? AND i_type=?",new String[]{String.valueOf(kindId), String.valueOf(iType)});
		int kindCount = 0;
		if(c.moveToFirst())
		{
			kindCount = c.getInt(0);
		}
		c.close();
		db.close();
		return kindCount;
	}
	/**
	 * Items are ordered by rev1 descending. Title comes from column 1, and Icon is always the
	 * fixed text "item".
	 */
	public List<DataItem> getItems(Context context){
		List<DataItem> items = new ArrayList<DataItem>();
		SQLiteDatabase db = new DatabaseConfig(context).getDatabase();
		Cursor c = db.rawQuery("select * from item_table order by rev1 desc", null);
		if (c.moveToFirst()) {
			do {
				DataItem item = new DataItem();
				item.ID = c.getInt(0);
				item.Title = c.getString(1);
				item.Icon = "item";
				items.add(item);
			} while (c.moveToNext());
		}
		c.close();
		db.close();
		return items;
	}
	/**
	 * Passing 0 as the included id leaves only accounts with accsort >= 0, unless some row has _id
	 * 0.
	 */
	public List<DataAccount> getAccounts(Context context){
		return queryAccounts(context, false, 0);
	}
	/**
	 * Accounts with a negative accsort are left out, except the one whose _id equals accountId, so
	 * a caller can still get that one account.
	 */
	public List<DataAccount> getAccountsIncluding(Context context, int accountId){
		return queryAccounts(context, false, accountId);
	}
	/**
	 * filter true returns every account, including those with a negative accsort. filter false
	 * behaves like getAccounts.
	 */
	public List<DataAccount> getAccountsFiltered(Context context, boolean filter){
		return queryAccounts(context, filter, 0);
	}
	/**
	 * Maps each acc_table row to a DataAccount ordered by accsort descending. Rows with a negative
	 * accsort appear only when filter is true or when their _id equals iIncludeAccountId.
	 */
	public List<DataAccount> queryAccounts(Context context, boolean filter, int iIncludeAccountId){
		List<DataAccount> accounts = new ArrayList<DataAccount>();
		SQLiteDatabase db = new DatabaseConfig(context).getDatabase();
		Cursor c = null;
		if(filter)
		{
			c = db.rawQuery("select * from acc_table order by accsort desc", null);
		}
		else
		{
			c = db.rawQuery("select * from acc_table WHERE accsort >= 0 or _id=? order by accsort desc", new String[]{String.valueOf(iIncludeAccountId)});
		}
		if (c.moveToFirst()) {
			do {
				DataAccount account = new DataAccount();
				String sRate = "", sMoney = "";
				// showRate adds the rate text as "(rate:1),": a rate of 30 gives "(30:1),".
				if(main.showRate)
				{
					sRate = "(" +c.getString(2)+":1),";
				}
				// Unless balances are hidden, two spaces, the currency symbol and the formatted
				// column 4 follow. With showRate off and hideBalance on, TitleMoney is just the
				// title followed by two spaces.
				if(!main.hideBalance)
				{
					sMoney	=	"  " + main.currencySymbol + main.formatMoney(c.getString(4));
				}
				account.ID = c.getInt(0);
				account.Title = c.getString(1);
				account.TitleMoney = account.Title  +sRate+"  "+sMoney;
				account.Rate = c.getString(2);
				account.Remark = c.getString(3);
				// Fixed two decimals from the numeric balance: 12.5 becomes "12.50". The default
				// locale decides the decimal mark.
				account.Money = String.format("%.2f",c.getDouble(4));
				account.Order = c.getInt(5);
				account.Icon = c.getString(6);
				account.InitMoney = c.getString(7);
				// Columns 8 and 9 are read only when the table has at least ten columns. Otherwise
				// CardNo and rev2 keep their default values.
				if(c.getColumnCount() >= 10)
				{
					account.CardNo = c.getString(8);
					account.setRev2(c.getString(9));
					if(!AppPrefs.isEmpty(account.CardNo))
					{
						// Only the first of several comma-separated card numbers is kept:
						// "1111,2222" becomes "1111".
						String[] cardNos = account.CardNo.split(",");
						if(cardNos.length > 0)
						{
							account.CardNo = cardNos[0];
						}
					}
				}
				// An empty or "0" rate is returned as "1", and an empty icon falls back to "m1".
				if(AppPrefs.isEmpty(account.Rate) || "0".equals(account.Rate))
				{
					account.Rate = "1";
				}
				if(AppPrefs.isEmpty(account.Icon))
				{
					account.Icon = "m1";
				}
				accounts.add(account);
			} while (c.moveToNext());
		}
		c.close();
		db.close();
		return accounts;
	}
	/**
	 * Recomputes one account's stored balance from its records: InitMoney plus all type 2 amounts,
	 * minus all type 1 amounts, written to accMoney. For example, InitMoney "100" with incomes 50
	 * and 20 and one expense of 30 gives 140. The InitMoney on the passed object is used, not the
	 * stored one, and false is returned only for a null account.
	 */
	public boolean updateAccountMoney(Context context, DataAccount account){
		if(account == null) return false;
		DatabaseConfig dbHelper = new DatabaseConfig(context);  
		SQLiteDatabase db = dbHelper.getDatabase();
		
		String incomeMoney = "0", expenseMoney = "0";
		// Type 1 rows are summed as expense and type 2 rows as income. Records of any other type
		// leave the balance unchanged.
		Cursor c = db.rawQuery("select i_money FROM rec_table WHERE  i_type=?  and  i_account=? ", new String[]{"1",Integer.toString(account.ID)});
		if (c.moveToFirst()) {
			do {
				expenseMoney = MoneyUtil.add(expenseMoney, c.getString(0));
			} while (c.moveToNext());
		}
		c.close();
		
		c = db.rawQuery("select i_money FROM rec_table WHERE  i_type=?  and  i_account=? ", new String[]{"2",Integer.toString(account.ID)});
		if (c.moveToFirst()) {
			do {
				incomeMoney = MoneyUtil.add(incomeMoney, c.getString(0));
			} while (c.moveToNext());
		}
		c.close();		
		
		String rawMoney = account.InitMoney;
		// A missing or non-numeric opening balance counts as "0" before it reaches MoneyUtil.add.
		if(AppPrefs.isEmpty(rawMoney) || !main.isNumeric(rawMoney))
		{
			rawMoney = "0";
		}
		if(AppPrefs.isEmpty(incomeMoney))
		{
			incomeMoney = "0";
		}
		if(AppPrefs.isEmpty(expenseMoney))
		{
			expenseMoney = "0";
		}
		rawMoney = MoneyUtil.add(rawMoney, incomeMoney);
		rawMoney = MoneyUtil.subtract(rawMoney, expenseMoney);
		
		// updateColumn writes through the same helper that ran the sums, and the helper is closed
		// afterwards.
		dbHelper.updateColumn("acc_table", account.ID, "accMoney", rawMoney);
		dbHelper.close();
		
		return true;
	}
	/**
	 * Stores order in accsort. A negative order hides the account from queryAccounts unless filter
	 * is true or its id is the included one.
	 */
	public void updateAccountSort(Context context, DataAccount account, int order){
		DatabaseConfig dbHelper = new DatabaseConfig(context);
		dbHelper.updateColumn("acc_table", account.ID, "accsort", Integer.toString(order));
		dbHelper.close();
	}
	/**
	 * Linear search that returns the position of the first element with a matching ID. It returns
	 * -1 when nothing matches or the list is empty.
	 */
	public int indexOfId(List<? extends DataBase> list, int id){
		for(int i=0;i<list.size();i++){
			DataBase data=list.get(i);
			if(data.ID==id){
				return i; 	
			}
		}		
		return -1;	
	}
	// Disables the text fields inside a picker so that dates can only be chosen by scrolling
	public static void disableTextInput(ViewGroup group){
		int childCount = group.getChildCount();
		for(int i=0;i<childCount;i++){
			View child = group.getChildAt(i);
			// EditText extends TextView, so the picker's input boxes are caught by this test.
			// Nested containers are walked recursively until no ViewGroup is left.
			if(child instanceof TextView){
				child.setEnabled(false);
			}else if(child instanceof ViewGroup){
				disableTextInput((ViewGroup) child);
			}
		}
	}
	/**
	 * Loads one record by _id, skipping columns 12 and 14, and takes LatLng from 13 and Address
	 * from 15. When no row matches, it returns a new DataRec with default field values rather than
	 * null.
	 */
	public DataRec getRecord(Context context, int recordId)
	{
		DatabaseConfig dbHelper = new DatabaseConfig(context);
		String sql = "select * FROM rec_table WHERE  _id =? ";
		String[] selectionArgs = { Integer.toString(recordId) };
		
		SQLiteDatabase db = dbHelper.getDatabase();
		Cursor cursor = db.rawQuery(sql, selectionArgs);
		
		DataRec rec = new DataRec();
		if (cursor.moveToFirst()) {
			
			rec.ID = cursor.getInt(0);
			rec.Money = cursor.getString(1);
			rec.Date = cursor.getString(2);
			rec.KindID = cursor.getInt(3);
			rec.SubKindID = cursor.getInt(4);
			rec.AccountID = cursor.getInt(5);
			rec.Remark = cursor.getString(6);
			rec.ItemID = cursor.getInt(7);
			rec.CreateDate = cursor.getString(8);
			rec.Type = cursor.getInt(9);
			rec.PhotoPath = cursor.getString(10);
			rec.Invoice = cursor.getString(11);
			rec.LatLng = cursor.getString(13);
			rec.Address = cursor.getString(15);
			rec.InvoiceJson = cursor.getString(16);
			rec.rev5 = cursor.getString(17);
			rec.rev6 = cursor.getString(18);
			rec.Rate = cursor.getString(19);
		}
	
		cursor.close();
		db.close();
		
		return rec;
	}
	public static SQLiteDatabase openDatabase(Context context, String fileName){
		File file=new File(fileName);
		SQLiteDatabase db=null;
		try {
			// context is unused. openOrCreateDatabase creates an empty database when fileName does
			// not exist yet, so only a path that can't be opened or created yields null.
			db=SQLiteDatabase.openOrCreateDatabase(file, null);
		} catch (SQLException e) {
			// returns null when the file can't be opened
		}	
		return db;
	}
	/**
	 * Reads the user version of the given database file. A version below 1 is treated as
	 * DatabaseConfig.VERSION and written back into that file. DatabaseConfig.VERSION is also
	 * returned when the file cannot be opened.
	 */
	public static int getDbVersion(Context context, String fileName){
		SQLiteDatabase db=openDatabase(context, fileName);
		if(db!=null){
			int version=db.getVersion();
			// A file that openDatabase has just created reports version 0, so a missing path is
			// stamped with DatabaseConfig.VERSION here as well.
			if(version<1){
				db.setVersion(DatabaseConfig.VERSION);
				version=DatabaseConfig.VERSION;}
			db.close();
			return version;
		}else
		return DatabaseConfig.VERSION;	
	}
	/**
	 * Asks for confirmation before a backup, showing the target path under the external storage
	 * directory. It returns false when no dialog can be shown and true once the dialog is up. The
	 * work itself is left to the listeners, which get this instance, the activity and fileName.
	 */
	public boolean showBackupDialog(Activity activity, String fileName){
		if (!DialogUtil.canShowDialog(activity)) {
			return false;
		}
		new AlertDialog.Builder(activity)
		.setTitle("Message")
		.setMessage("DB File: " + Environment.getExternalStorageDirectory() + "/valneria/backup/" + fileName + "\n\n"
				+ activity.getResources().getString(R.string.main_backup1))
		.setNegativeButton("Cancel", new BackupCancelListener(this))
		.setPositiveButton("OK", new BackupConfirmListener(this, activity, fileName))
		.show();
		return true;
	}
	/**
	 * Shows a progress dialog and closes this instance's helper, so the copy thread does not start
	 * while this instance holds the database open. It then hands the progress dialog to a
	 * BackupThread. If creating or starting the thread throws, the write-error message is shown
	 * and the progress dialog is dismissed here.
	 */
	public void backup(Activity activity, String fileName){
		DialogUtil dialog=new DialogUtil();
		dialog.showProgress(activity, activity.getString(R.string.msg_backup_wait_dealing));
		if (dbHelper != null) {
			dbHelper.closeDatabase();
			dbHelper.close();
		}
		try {
			new BackupThread(this, activity, dialog, fileName).start();
		} catch (Exception e) {
			main.showMessage(activity, 
					activity.getResources().getString(R.string.main_writeerr), false);
			dialog.dismiss();
		}
	}
	/**
	 * Same pattern as showBackupDialog, with a restore message. RestoreConfirmListener receives
	 * fileName for both of its name arguments.
	 */
	public boolean showRestoreDialog(Activity activity, String fileName){
		if (!DialogUtil.canShowDialog(activity)) {
			return false;
		}
		new AlertDialog.Builder(activity)
		.setTitle("Message")
		.setMessage(activity.getResources().getString(R.string.main_restore1) + fileName
				+ activity.getResources().getString(R.string.main_restore2))
		.setNegativeButton("Cancel", new RestoreCancelListener(this))
		.setPositiveButton("OK", new RestoreConfirmListener(this, activity, fileName, fileName))
		.show();
		return true;
	}
	/**
	 * Replaces dbHelper with a fresh helper and creates the app tables. It then imports seven
	 * tables from valneria/backup/<fileName> in this order: kinds, sub-kinds, income kinds, income
	 * sub-kinds, accounts, items, records. It returns false only when an import throws.
	 */
	public boolean restore(Context context,String fileName){
		boolean result=true;
	    try {
			if (dbHelper != null) {
				dbHelper.closeDatabase();
				dbHelper.close();
			}
			
			// Any failure while closing or recreating the helper is only printed, and the steps
			// below still use dbHelper.
			dbHelper=new DatabaseConfig(context);
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    	}
	    	boolean canRestore = AppPrefs.getStorageDir().canWrite();
	    	// When storage can't be written, the method returns at once with result still true and
	    	// nothing imported.
	    	if(!canRestore){return result;}
	    	{
	    		(new File(AppPrefs.getStorageDir() + "/valneria/backup")).mkdirs();
	    		// fileName is a name inside that folder. The backup's stored version is read first
	    		// because RestoreHelper is opened with it.
	    		String backupPath = AppPrefs.getStorageDir() + "/valneria/backup/" + fileName;
	    		int version = getDbVersion(context, backupPath);
	    		restoreHelper = new RestoreHelper(context, backupPath, version);
	    		SQLiteDatabase db=dbHelper.getDatabase();
	    		// createTables runs on the app database before any import, so the target tables
	    		// exist when the rows arrive.
	    		dbHelper.createTables(db);
	    		try {
	    			String extension=AppPrefs.getExtension(fileName);
	    			// A file ending in .iDB, in any letter case, is read with importTable. Any
	    			// other extension is read with importLegacyTable, and convertLegacy runs once
	    			// after all seven tables are in.
	    			if (extension.equalsIgnoreCase(".iDB")) {
	    				restoreHelper.importTable(context, restoreHelper, dbHelper, "kind_table");
	    				restoreHelper.importTable(context, restoreHelper, dbHelper, "kinds_table");
	    				restoreHelper.importTable(context, restoreHelper, dbHelper, "in_kind_table");
	    				restoreHelper.importTable(context, restoreHelper, dbHelper, "in_kinds_table");
	    				restoreHelper.importTable(context, restoreHelper, dbHelper, "acc_table");
	    				restoreHelper.importTable(context, restoreHelper, dbHelper, "item_table");
	    				restoreHelper.importTable(context, restoreHelper, dbHelper, "rec_table");
	    			}else {

	    				restoreHelper.importLegacyTable(context, restoreHelper, dbHelper, "kind_table");
	    				restoreHelper.importLegacyTable(context, restoreHelper, dbHelper, "kinds_table");
	    				restoreHelper.importLegacyTable(context, restoreHelper, dbHelper, "in_kind_table");
	    				restoreHelper.importLegacyTable(context, restoreHelper, dbHelper, "in_kinds_table");
	    				restoreHelper.importLegacyTable(context, restoreHelper, dbHelper, "acc_table");
	    				restoreHelper.importLegacyTable(context, restoreHelper, dbHelper, "item_table");
	    				restoreHelper.importLegacyTable(context, restoreHelper, dbHelper, "rec_table");
	    				restoreHelper.convertLegacy(dbHelper);
	    			}

	    		} catch (Exception e) {
	    			e.printStackTrace();
	    			result=false;
	    		}

	    		// These two calls run whether or not an import failed, because the catch sets
	    		// result without returning.
	    		restoreHelper.close();
	    		restoreHelper.closeDatabase();
	      }
	      return result;
	}
	/**
	 * Helper over the backup file used by the last restore. It is closed before restore returns,
	 * but the reference stays in the field.
	 */
	public RestoreHelper restoreHelper;
	/**
	 * Writes records in the optional date range to valneria/csv/<filename> as quoted CSV with CRLF
	 * line ends, then offers the file through a share chooser. Failures are logged and shown as a
	 * message.
	 */
	public final boolean exportCsv(Activity activity,String filename,String Startdate,String Enddate)
	{
		// The file goes into valneria/csv under AppPrefs.getStorageDir(). mkdirs creates the
		// folder when it is missing and does nothing when it already exists.
		String csvPath = AppPrefs.getStorageDir()
				+ "/valneria/csv/" + filename;
		
		(new File(AppPrefs.getStorageDir() + "/valneria/csv")).mkdirs();
					
		// A new helper replaces dbHelper. It is closed after a successful write and also in the
		// catch after a failure.
		dbHelper=new DatabaseConfig(activity);
		
		// Each lookup table is loaded into its parallel lists first, so every record below can be
		// resolved by id without another query.
		kindCursor=dbHelper.queryTable("kind_table");
		if (kindCursor.moveToFirst()) {
			do {
				kindTitles.add(kindCursor.getString(1));
				kindIds.add(kindCursor.getInt(0));
				kindIcons.add(kindCursor.getString(4));
				
			} while (kindCursor.moveToNext());
		}
		kindCursor.close();
		
		kindsCursor=dbHelper.queryTable("kinds_table");
		if (kindsCursor.moveToFirst()) {
			do {
				subKindTitles.add(kindsCursor.getString(2));
				subKindIds.add(kindsCursor.getInt(0));
				
			} while (kindsCursor.moveToNext());
		}
		kindsCursor.close();
		
		inKindCursor=dbHelper.queryTable("in_kind_table");
		if (inKindCursor.moveToFirst()) {
			do {
				incomeKindTitles.add(inKindCursor.getString(1));
				incomeKindIds.add(inKindCursor.getInt(0));
				incomeKindIcons.add(inKindCursor.getString(4));
				
			} while (inKindCursor.moveToNext());
		}
		inKindCursor.close();
		
		inKindsCursor=dbHelper.queryTable("in_kinds_table");
		if (inKindsCursor.moveToFirst()) {
			do {
				incomeSubKindTitles.add(inKindsCursor.getString(2));
				incomeSubKindIds.add(inKindsCursor.getInt(0));
				
			} while (inKindsCursor.moveToNext());
		}
		inKindsCursor.close();
		
		accountCursor=dbHelper.queryTable("acc_table");
		if (accountCursor.moveToFirst()) {
			do {
				accountTitles.add(accountCursor.getString(1));
				accountIds.add(accountCursor.getInt(0));
				accountRates.add(accountCursor.getString(2));
				
			} while (accountCursor.moveToNext());
		}
		accountCursor.close();
		
		itemCursor=dbHelper.queryTable("item_table");
		if (itemCursor.moveToFirst()) {
			do {
				itemTitles.add(itemCursor.getString(1));
				itemIds.add(itemCursor.getInt(0));
				
			} while (itemCursor.moveToNext());
		}
		itemCursor.close();
		
		// WHERE _id >=0 lets each optional bound be appended with "and". A null Startdate or
		// Enddate leaves that side of the range open. i_date is compared as text, so the bounds
		// must use the same format as the stored dates. fMoney is selected, but the loop reads
		// columns by position.
		StringBuilder builder=new StringBuilder();
		List<String> selectionArgs = new ArrayList<String>();
		builder
		.append("select ")
		.append("*,")
		.append("CAST(i_money AS FLOAT) as fMoney")
		.append(" FROM rec_table")
		.append(" WHERE  _id >=0 ");
		if (Startdate != null) {
		builder.append(" and i_date>=? ");
		selectionArgs.add(Startdate);
	    }
		if (Enddate != null) {
		builder.append(" and i_date<=? ");
		selectionArgs.add(Enddate);
	    }
		builder.append("Order by ")
		.append("i_date desc,_id desc");
		
		SQLiteDatabase db =dbHelper.getDatabase();
		recCursor = db.rawQuery(builder.toString(), selectionArgs.toArray(new String[0]));
	     
	      try {
	    	  FileOutputStream fs = new FileOutputStream(csvPath);
	    	  // The CSV is encoded as big5, not UTF-8. Every cell is wrapped in double quotes, and
	    	  // lines end with CRLF.
	    	  OutputStreamWriter fw = new OutputStreamWriter(fs,"big5");
	    	  BufferedWriter out = new BufferedWriter(fw);
	         String sTemp="";
	         // A main.language containing "zh" selects the Chinese header. Both headers list the
	         // same fifteen columns in the same order as the row cells.
	         if (main.language.indexOf("zh") >=0){
	        	 sTemp="\"日期\",\"類別\",\"主分類\",\"子分類\",\"帳戶\",\"專案\",\"金額\",\"匯率\",\"小計\",\"建檔時間\",\"GPS\",\"地址\",\"發票號碼\",\"轉帳\",\"備註\"\r\n";
	         }else{
		     sTemp="\"Date\",\"Type\",\"Category\",\"SubCategory\",\"Account\",\"Project\",\"Amount\",\"Rate\",\"Money\",\"Create Date\",\"GPS\",\"Address\",\"Invoice\",\"Transfer\",\"Remark\"\r\n";
	         }
	         out.write(sTemp);
	         
	         if (recCursor.moveToFirst())
	         {
	             do
	             {
	                 // The CSV rate is the rate of the record's account, since column 5 holds the
	                 // account id. A rate of 0 becomes 1, so an account without a rate exports at
	                 // 1:1.
	                 float rate = main.toFloat(
	                 		main.findTitleById(accountIds, accountRates, recCursor.getInt(5)));
	                 if (rate == 0.0f)
	                 {
	                     rate = 1.0f;
	                 }
	                 float subtotal = 0.0f;
	                 sTemp ="\""+ recCursor.getString(2) + "\",";
	                 // Column 9 is the type. "1" writes the expense label and looks in the expense
	                 // kind lists, and "2" uses the income ones. Subtotal is amount times rate:
	                 // "12.5" at rate 30 gives 375. For any other type these three cells are not
	                 // written and subtotal stays 0.
	                 if (recCursor.getString(9).equalsIgnoreCase("1"))
	                 {
	                     sTemp += "\""+ activity.getResources().getString(R.string.kind_expense) + "\",";
	                     sTemp += "\""+ main.findTitleById(kindIds, kindTitles, recCursor.getInt(3)) + "\",";
	                     sTemp += "\""+ main.findTitleById(subKindIds, subKindTitles, recCursor.getInt(4)) + "\",";
	                     subtotal = main.toFloat(recCursor.getString(1)) * rate;
	                 }
	                 if (recCursor.getString(9).equalsIgnoreCase("2"))
	                 {
	                     sTemp += "\""+ activity.getResources().getString(R.string.kind_income) + "\",";
	                     sTemp += "\""+ main.findTitleById(incomeKindIds, incomeKindTitles, recCursor.getInt(3)) + "\",";
	                     sTemp += "\""+ main.findTitleById(incomeSubKindIds, incomeSubKindTitles, recCursor.getInt(4)) + "\",";
	                     subtotal = main.toFloat(recCursor.getString(1)) * rate;
	                 }
	                 // The remaining cells follow the header order: account, item, raw amount,
	                 // rate, subtotal, create date from column 8, GPS, address, invoice, transfer
	                 // from column 12, and remark from column 6.
	                 sTemp += "\""+ main.findTitleById(accountIds, accountTitles, recCursor.getInt(5)) + "\",";
	                 sTemp += "\""+ main.findTitleById(itemIds, itemTitles, recCursor.getInt(7)) + "\",";
	                 sTemp += "\""+ recCursor.getString(1) + "\",";
	                 sTemp += "\""+ main.formatFloat("", rate) + "\",";
	                 sTemp += "\""+ main.formatFloat("", subtotal) + "\",";
	                 sTemp += "\""+ recCursor.getString(8) + "\",";
	                 // Commas in the GPS text become colons, so "1.5,2.5" is written as "1.5:2.5".
	                 sTemp += "\""+ recCursor.getString(13).replace(",", ":") + "\",";
	                 // An empty address, like a null column 12 below, is written as a single space
	                 // inside the quotes.
	                 sTemp += "\""+  ((AppPrefs.isEmpty(recCursor.getString(15))) ? " " : recCursor.getString(15)) + "\",";
	                 sTemp += "\""+  InvoiceParser.format(recCursor.getString(11)) + "\",";
	                 if (recCursor.getString(12) == null)
	                 {
	                     sTemp += "\" \",";
	                 }
	                 else
	                 {
	                     sTemp += "\"" + recCursor.getString(12) + "\",";
	                 }
	                 sTemp += "\"" + recCursor.getString(6) + "\"";
	                 out.write(sTemp);
	                 out.write("\r\n");
	             } while (recCursor.moveToNext());
	         }
	         main.showMessage(activity, activity.getResources().getString(R.string.export_csvok), false);
	         // The database is closed, and the writer chain is flushed and closed, before the file
	         // is shared, so the receiving app reads the complete file.
	         dbHelper.closeDatabase();
	         dbHelper.close();
	         out.close();
	         fw.close();
	         fs.close();
	         // The file is shared as a content URI from the FileProvider authority, typed
	         // text/plain, through a chooser titled with the app name.
	         Intent shareIntent = new Intent(Intent.ACTION_SEND);
	 		shareIntent.setType("text/plain");
	 		shareIntent.putExtra(Intent.EXTRA_STREAM,
	 				FileProvider.getUriForFile(activity,"com.lib.valneria.provider", new File(csvPath)));
	 		activity.startActivity(Intent.createChooser(shareIntent, activity.getResources()
					.getString(R.string.app_name)));
	      }
	      catch (Exception ex)
	      {
	    	  // Any failure from opening the file to starting the chooser lands here. The method
	    	  // still returns true, so a failure shows only in the log and the message.
	    	  Log.e("ExportCSV", "Export CSV Exception: " + ex.getMessage());
	           main.showMessage(activity, activity.getResources().getString(R.string.export_csverr), false);
	           dbHelper.close();
	      }
	      finally
	      {
	    	  // The record cursor is closed on both the success and the failure path.
	    	  recCursor.close();
	      }
		return true;
	}
	/**
	 * Same selection and columns as exportCsv, written as a SpreadsheetML workbook to
	 * valneria/xml/<filename>. Text cells are escaped with xmlText.
	 */
	public boolean exportXml(Activity activity,String filename,String Startdate, String Enddate){
		// Same folder handling as exportCsv, under valneria/xml.
		String xmlPath = AppPrefs.getStorageDir()
				+ "/valneria/xml/" + filename;
		(new File(AppPrefs.getStorageDir() + "/valneria/xml")).mkdirs();
		
		
		// The workbook prolog, document properties, default style and header row are built as one
		// string before any query runs. Created is stamped with DateUtil.formatNow(0).
		String sXmlData="";
		sXmlData ="<?xml version=\"1.0\"?>\r\n";
		sXmlData +="<?mso-application progid=\"Excel.Sheet\"?>\r\n";
		sXmlData +="<Workbook xmlns=\"urn:schemas-microsoft-com:office:spreadsheet\"\r\n";
		sXmlData +="xmlns:o=\"urn:schemas-microsoft-com:office:office\"\r\n";
		sXmlData +="xmlns:x=\"urn:schemas-microsoft-com:office:excel\"\r\n";
		sXmlData +="xmlns:ss=\"urn:schemas-microsoft-com:office:spreadsheet\"\r\n";
		sXmlData +="xmlns:html=\"http://www.w3.org/TR/REC-html40\">\r\n";
		sXmlData +="<DocumentProperties xmlns=\"urn:schemas-microsoft-com:office:office\">\r\n";
		sXmlData +="<Author>CWMoney</Author>\r\n";
		sXmlData +="<LastAuthor>ValneRia</LastAuthor>\r\n";
		sXmlData +="<Created>"+DateUtil.formatNow(0)+"</Created>\r\n";
		sXmlData +="<Version>12.00</Version>\r\n";
		sXmlData +="</DocumentProperties>\r\n";
		sXmlData +="<Styles>\r\n";
		sXmlData +="<Style ss:ID=\"Default\" ss:Name=\"Normal\">\r\n";
		sXmlData +="<Alignment ss:Vertical=\"Center\"/>\r\n";
		sXmlData +="<Borders/>\r\n";
		sXmlData +="<Font ss:FontName=\"\" x:CharSet=\"136\" x:Family=\"Roman\" ss:Size=\"12\"\r\n";
		sXmlData +="ss:Color=\"#000000\"/>\r\n";
		sXmlData +="<Interior/>\r\n";
		sXmlData +="<NumberFormat/>\r\n";
		sXmlData +="<Protection/>\r\n";
		sXmlData +="</Style>\r\n";
		sXmlData +="</Styles>\r\n";
		sXmlData +="<Worksheet ss:Name=\"Detail\">\r\n";
		sXmlData +="<Table>\r\n";
		// The header language follows the same "zh" test as the CSV export. The fifteen header
		// cells match the order of the cells in each row.
		if(main.language.indexOf("zh") >=0){
			sXmlData +="<Row ss:Height=\"16.5\">\r\n";
			sXmlData +="<Cell><Data ss:Type=\"String\">日期</Data></Cell>\r\n";
			sXmlData +="<Cell><Data ss:Type=\"String\">類別</Data></Cell>\r\n";
			sXmlData +="<Cell><Data ss:Type=\"String\">主分類</Data></Cell>\r\n";
			sXmlData +="<Cell><Data ss:Type=\"String\">子分類</Data></Cell>\r\n";
			sXmlData +="<Cell><Data ss:Type=\"String\">帳戶</Data></Cell>\r\n";
			sXmlData +="<Cell><Data ss:Type=\"String\">專案</Data></Cell>\r\n";
			sXmlData +="<Cell><Data ss:Type=\"String\">金額</Data></Cell>\r\n";
			sXmlData +="<Cell><Data ss:Type=\"String\">匯率</Data></Cell>\r\n";
			sXmlData +="<Cell><Data ss:Type=\"String\">小計</Data></Cell>\r\n";
			sXmlData +="<Cell><Data ss:Type=\"String\">建檔日期</Data></Cell>\r\n";
			sXmlData +="<Cell><Data ss:Type=\"String\">GPS</Data></Cell>\r\n";
			sXmlData +="<Cell><Data ss:Type=\"String\">地點</Data></Cell>\r\n";
			sXmlData +="<Cell><Data ss:Type=\"String\">發票號碼</Data></Cell>\r\n";
			sXmlData +="<Cell><Data ss:Type=\"String\">轉帳</Data></Cell>\r\n";
			sXmlData +="<Cell><Data ss:Type=\"String\">備註</Data></Cell>\r\n";
			sXmlData +="</Row>\r\n";
		}else{
			sXmlData +="<Row ss:Height=\"16.5\">\r\n";
			sXmlData +="<Cell><Data ss:Type=\"String\">Date</Data></Cell>\r\n";
			sXmlData +="<Cell><Data ss:Type=\"String\">Type</Data></Cell>\r\n";
			sXmlData +="<Cell><Data ss:Type=\"String\">Category</Data></Cell>\r\n";
			sXmlData +="<Cell><Data ss:Type=\"String\">SubCategory</Data></Cell>\r\n";
			sXmlData +="<Cell><Data ss:Type=\"String\">Account</Data></Cell>\r\n";
			sXmlData +="<Cell><Data ss:Type=\"String\">Project</Data></Cell>\r\n";
			sXmlData +="<Cell><Data ss:Type=\"String\">Amount</Data></Cell>\r\n";
			sXmlData +="<Cell><Data ss:Type=\"String\">Rate</Data></Cell>\r\n";
			sXmlData +="<Cell><Data ss:Type=\"String\">Money</Data></Cell>\r\n";
			sXmlData +="<Cell><Data ss:Type=\"String\">Create Date</Data></Cell>\r\n";
			sXmlData +="<Cell><Data ss:Type=\"String\">GPS</Data></Cell>\r\n";
			sXmlData +="<Cell><Data ss:Type=\"String\">Address</Data></Cell>\r\n";
			sXmlData +="<Cell><Data ss:Type=\"String\">Invoice</Data></Cell>\r\n";
			sXmlData +="<Cell><Data ss:Type=\"String\">Transfer</Data></Cell>\r\n";
			sXmlData +="<Cell><Data ss:Type=\"String\">Remark</Data></Cell>\r\n";
			sXmlData +="</Row>\r\n";
		}
		
		// Loads the lookup lists the same way exportCsv does before the records are read.
		dbHelper=new DatabaseConfig(activity);
		
		kindCursor=dbHelper.queryTable("kind_table");
		if (kindCursor.moveToFirst()) {
			do {
				kindTitles.add(kindCursor.getString(1));
				kindIds.add(kindCursor.getInt(0));
				kindIcons.add(kindCursor.getString(4));
				
			} while (kindCursor.moveToNext());
		}
		kindCursor.close();
		
		kindsCursor=dbHelper.queryTable("kinds_table");
		if (kindsCursor.moveToFirst()) {
			do {
				subKindTitles.add(kindsCursor.getString(2));
				subKindIds.add(kindsCursor.getInt(0));
				
			} while (kindsCursor.moveToNext());
		}
		kindsCursor.close();
		
		inKindCursor=dbHelper.queryTable("in_kind_table");
		if (inKindCursor.moveToFirst()) {
			do {
				incomeKindTitles.add(inKindCursor.getString(1));
				incomeKindIds.add(inKindCursor.getInt(0));
				incomeKindIcons.add(inKindCursor.getString(4));
				
			} while (inKindCursor.moveToNext());
		}
		inKindCursor.close();
		
		inKindsCursor=dbHelper.queryTable("in_kinds_table");
		if (inKindsCursor.moveToFirst()) {
			do {
				incomeSubKindTitles.add(inKindsCursor.getString(2));
				incomeSubKindIds.add(inKindsCursor.getInt(0));
				
			} while (inKindsCursor.moveToNext());
		}
		inKindsCursor.close();
		
		accountCursor=dbHelper.queryTable("acc_table");
		if (accountCursor.moveToFirst()) {
			do {
				accountTitles.add(accountCursor.getString(1));
				accountIds.add(accountCursor.getInt(0));
				accountRates.add(accountCursor.getString(2));
				
			} while (accountCursor.moveToNext());
		}
		accountCursor.close();
		
		itemCursor=dbHelper.queryTable("item_table");
		if (itemCursor.moveToFirst()) {
			do {
				itemTitles.add(itemCursor.getString(1));
				itemIds.add(itemCursor.getInt(0));
				
			} while (itemCursor.moveToNext());
		}
		itemCursor.close();
		
		StringBuilder builder=new StringBuilder();
		List<String> selectionArgs = new ArrayList<String>();
		builder
		.append("select ")
		.append("*,")
		.append("CAST(i_money AS FLOAT) as fMoney")
		.append(" FROM rec_table")
		.append(" WHERE  _id >=0");
		// These fragments have no trailing space, unlike the CSV query, so the leading space
		// before Order is what keeps the SQL valid.
		if (Startdate != null) {
		builder.append(" and i_date>=?");
		selectionArgs.add(Startdate);
	    }
		if (Enddate != null) {
		builder.append(" and i_date<=?");
		selectionArgs.add(Enddate);
	    }
		builder.append(" Order by ")
		.append("i_date desc,_id desc");
		SQLiteDatabase db =dbHelper.getDatabase();
		
		recCursor = db.rawQuery(builder.toString(), selectionArgs.toArray(new String[0]));
		
		try{
			// FileWriter uses the platform default charset, which is UTF-8 on Android. The prolog
			// names no encoding, and XML readers then assume UTF-8.
			FileWriter fileWriter = new FileWriter(xmlPath);
			fileWriter.write(sXmlData);
			String sTemp = "";
			if (recCursor.moveToFirst()){
				do{
					// Here the rate comes from the record's own column 19, not from its account as
					// in the CSV export. A rate of 0 becomes 1.
					float rate = recCursor.getFloat(19);
					
					if(rate==0){
						rate = 1 ;
					}
					float subtotal = 0.0f;
					// Each record becomes one Row. Text from the database passes through xmlText,
					// while the type labels from resources are written unchanged.
					sTemp = "<Row>";
						sTemp += "<Cell><Data ss:Type=\"String\">"+ xmlText(recCursor.getString(2)) + "</Data></Cell>\r\n";
						if (recCursor.getString(9).equalsIgnoreCase("1"))
						{
							sTemp += "<Cell><Data ss:Type=\"String\">"+ activity.getResources().getString(R.string.kind_expense) + "</Data></Cell>\r\n";
							sTemp += "<Cell><Data ss:Type=\"String\">"+ xmlText(main.findTitleById(kindIds, kindTitles, recCursor.getInt(3))) + "</Data></Cell>\r\n";
							sTemp += "<Cell><Data ss:Type=\"String\">"+ xmlText(main.findTitleById(subKindIds, subKindTitles, recCursor.getInt(4))) + "</Data></Cell>\r\n";
							subtotal = main.toFloat(recCursor.getString(1)) * rate;
						}
						if (recCursor.getString(9).equalsIgnoreCase("2"))
						{
							sTemp += "<Cell><Data ss:Type=\"String\">"+ activity.getResources().getString(R.string.kind_income) + "</Data></Cell>\r\n";
							sTemp += "<Cell><Data ss:Type=\"String\">"+ xmlText(main.findTitleById(incomeKindIds, incomeKindTitles, recCursor.getInt(3))) + "</Data></Cell>\r\n";
							sTemp += "<Cell><Data ss:Type=\"String\">"+ xmlText(main.findTitleById(incomeSubKindIds, incomeSubKindTitles, recCursor.getInt(4))) + "</Data></Cell>\r\n";
							subtotal = main.toFloat(recCursor.getString(1)) * rate;
						}
						sTemp += "<Cell><Data ss:Type=\"String\">"+ xmlText(main.findTitleById(accountIds, accountTitles, recCursor.getInt(5))) + "</Data></Cell>\r\n";
						sTemp += "<Cell><Data ss:Type=\"String\">"+ xmlText(main.findTitleById(itemIds, itemTitles, recCursor.getInt(7))) + "</Data></Cell>\r\n";
						// Amount, rate and subtotal are typed Number. The amount is written as the
						// stored text, and rate and subtotal go through main.formatFloat.
						sTemp += "<Cell><Data ss:Type=\"Number\">"+ recCursor.getString(1) + "</Data></Cell>\r\n";
						sTemp += "<Cell><Data ss:Type=\"Number\">"+ main.formatFloat("", rate) + "</Data></Cell>\r\n";
						sTemp += "<Cell><Data ss:Type=\"Number\">"+ main.formatFloat("", subtotal) + "</Data></Cell>\r\n";
						sTemp += "<Cell><Data ss:Type=\"String\">"+ xmlText(recCursor.getString(8)) + "</Data></Cell>\r\n";
						// The GPS text keeps its commas here, unlike the CSV.
						sTemp += "<Cell><Data ss:Type=\"String\">"+ xmlText(recCursor.getString(13)) + "</Data></Cell>\r\n";
						sTemp += "<Cell><Data ss:Type=\"String\">"+ xmlText(((AppPrefs.isEmpty(recCursor.getString(15))) ? " " : recCursor.getString(15))) + "</Data></Cell>\r\n";
						sTemp += "<Cell><Data ss:Type=\"String\">"+ xmlText(InvoiceParser.format(recCursor.getString(11))) + "</Data></Cell>\r\n";
						if (recCursor.getString(12) == null)
						{
							sTemp += "<Cell><Data ss:Type=\"String\"> </Data></Cell>\r\n";
						}
						else
						{
							sTemp += "<Cell><Data ss:Type=\"String\">" + xmlText(recCursor.getString(12)) + "</Data></Cell>\r\n";
						}
						sTemp += "<Cell><Data ss:Type=\"String\">" + xmlText(recCursor.getString(6)) + "</Data></Cell>\r\n";
						sTemp += "</Row>\r\n";
						fileWriter.write(sTemp);
					
				}while (recCursor.moveToNext());
			}
	
			// The closing tags end the Table, Worksheet and Workbook opened in the prolog. The
			// worksheet options mark the sheet as selected and unprotected.
			sTemp = "";
			sTemp+="</Table>\r\n";
			sTemp+="<WorksheetOptions xmlns=\"urn:schemas-microsoft-com:office:excel\">\r\n";
			sTemp+="<Selected/>\r\n";
			sTemp+="<ProtectObjects>False</ProtectObjects>\r\n";
			sTemp+="<ProtectScenarios>False</ProtectScenarios>\r\n";
			sTemp+="</WorksheetOptions>\r\n";
			sTemp+="</Worksheet>\r\n";
			sTemp+="</Workbook>\r\n";
		
			fileWriter.write(sTemp);
			// The writer is closed before the share intent is built, so the whole workbook is on
			// disk when another app opens it.
			fileWriter.close();
			
			main.showMessage(activity, activity.getResources().getString(R.string.export_xmlok), false);
			dbHelper.closeDatabase();
	        dbHelper.close();	
	        Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(Intent.EXTRA_STREAM,
					FileProvider.getUriForFile(activity,"com.lib.valneria.provider", new File(xmlPath)));
			activity.startActivity(Intent.createChooser(shareIntent, activity.getResources()
					.getString(R.string.app_name)));
		}
		catch (Exception ex)
	      {
	    	  // As in exportCsv, failures are logged and shown, true is still returned, and the
	    	  // cursor is closed in finally.
	    	  Log.e("ExportXML", "Export XML Exception: " + ex.getMessage());
	           main.showMessage(activity, activity.getResources().getString(R.string.export_xmlerr), false);
	           dbHelper.close();
	      }
	      finally
	      {
	    	  recCursor.close();
	      }
	        
		return true;
	}
	/** Cell text with &, <, >, " and ' escaped for XML; null stays the text "null". */
	private static String xmlText(String text) {
		return TextUtils.htmlEncode(String.valueOf(text));
	}
	/**
	 * Copies the app database rawFileName into valneria/backup/<saveFileName>, the name the
	 * confirm dialog showed, e.g. "valneria_<time>.iDB". The result Bundle always carries
	 * isSuccess and SaveDBName. errorMsg is added on a copy failure, and SourceCount and DestCount
	 * are added on success.
	 */
	public Bundle backupDatabase(Activity activity, String rawFileName, String saveFileName){
		
		BackupHelper rawdb = null;
	    BackupHelper newdb = null;
	        
	    // The failure defaults go in first, so every early return already carries isSuccess false
	    // and the target name.
	    Bundle bundle = new Bundle();
	      bundle.putBoolean("isSuccess", false);
	      bundle.putString("SaveDBName", saveFileName);
	      
	      File storageDir = AppPrefs.getStorageDir();
	      boolean canWrite = storageDir.canWrite();
	      
	      // When the storage directory can't be written, only those two default entries come back.
	      if (canWrite)
	      {	       
	        // getDatabasePath resolves rawFileName inside the app's database folder. A missing
	        // source returns the failure bundle before any backup file is created.
	        File check = activity.getDatabasePath(rawFileName);
	        if(!check.exists()){return bundle;}
	        
	        (new File(AppPrefs.getStorageDir() + "/valneria/backup")).mkdirs();
	        
	        String savePath = AppPrefs.getStorageDir() + "/valneria/backup/" + saveFileName;
	        // Both helpers are opened at DatabaseConfig.VERSION. The target gets the app schema
	        // from createTables before any rows are copied.
	        rawdb = new BackupHelper(activity, rawFileName, DatabaseConfig.VERSION);
	        newdb = new BackupHelper(activity, savePath, DatabaseConfig.VERSION);
	        SQLiteDatabase sqLiteDatabase = newdb.getDatabase();
	        newdb.createTables(sqLiteDatabase);
	        try
	        {
	          // Tables are copied in the same order that restore imports them: lookup tables
	          // first, then accounts and items, then records.
	          newdb.copyTable(rawdb, newdb, "kind_table");
	          newdb.copyTable(rawdb, newdb, "kinds_table");
	          newdb.copyTable(rawdb, newdb, "in_kind_table");
	          newdb.copyTable(rawdb, newdb, "in_kinds_table");
	          newdb.copyTable(rawdb, newdb, "acc_table");
	          newdb.copyTable(rawdb, newdb, "item_table");
	          newdb.copyTable(rawdb, newdb, "rec_table");
	        }
	        catch (Exception e)
	        {
	          // On a copy failure the exception message is kept and both helpers are closed. The
	          // partly written file is left in the backup folder.
	          bundle.putString("errorMsg", e.getMessage());
	          rawdb.close();
	          rawdb.closeDatabase();
	          newdb.close();
	          newdb.closeDatabase();
	          return bundle;
	        }
	        // countRecords is read from both databases after the copy, so a caller can compare
	        // SourceCount with DestCount before trusting the backup.
	        int count = rawdb.countRecords();
	        bundle.putInt("SourceCount", count);
	        
	        count = newdb.countRecords();
	        bundle.putInt("DestCount", count);
	        
	        bundle.putBoolean("isSuccess", true);
	        
	        rawdb.close();
	        rawdb.closeDatabase();
	        
	        newdb.close();
	        newdb.closeDatabase();
	            
	        return bundle;
	      }
	      return bundle;
	}
	
}

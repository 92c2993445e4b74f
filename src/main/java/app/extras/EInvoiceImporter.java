/*
 * Records a payment passed in as a URL-style string. importEInvoice pulls amount, name and two
 * category levels from the query part, and saveInvoiceRecord then stores an expense row and lowers
 * the first account's balance. Before the insert, ensureKindRows finds or creates a "Money繳費" row
 * in kind_table and a child row in kinds_table named after the second category level. It leaves
 * their row IDs in kindId and kindsId. saveInvoiceRecord depends on those fields, so
 * ensureKindRows must run first, and two imports on one instance would share them.
 */
package app.extras;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.extras.analytics.AnalyticsHelper;
import app.extras.db.DatabaseConfig;
import app.util.AppPrefs;
import app.util.DateUtil;
import app.util.MoneyUtil;

import com.lib.valneria.R;

import valneria.helper.database.DBMethod;
import valneria.model.DataAccount;
import valneria.model.DataItem;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

public class EInvoiceImporter {
    /**
     * Row ID in kind_table set by ensureKindRows, 0 until then; kindsId holds the matching
     * kinds_table row ID.
     */
    public int kindId = 0;
    public int kindsId = 0;

    // Reads Amount, cate_level1, cate_level2 and name from the query part and records the payment.
    public void importEInvoice(Context context, String result) {

        // Only text after the first '?' is parsed. A string without '?' is rejected with a toast
        // and no analytics event.
        int prefixIndex = result.indexOf("?");
        if (prefixIndex < 0) {
            AppPrefs.showToast(context, "發生錯誤，無法解析資料");
            return;
        }
        String queryPart = result.substring(prefixIndex + 1);
        String[] params = queryPart.split("&");
        // Fewer than three '&'-separated pairs are rejected before any decoding, although all four
        // keys are still required below.
        if (params.length < 3) {
            AppPrefs.showToast(context, "發生錯誤，無法解析資料");
            return;
        }

        try {

            HashMap<String, String> paramMap = new HashMap<>();
            for (String param : params) {
                // Pairs that do not split into exactly two parts are skipped, so "a=b=c", "a=" and
                // bare keys are ignored. Keys match case-insensitively, and a repeated key keeps
                // its last value.
                String[] values = param.split("=");
                if (values == null || values.length != 2)
                    continue;

                if (values[0].equalsIgnoreCase("Amount")) {
                    // URLDecoder turns '+' into a space and percent escapes into UTF-8 characters.
                    // A malformed escape throws and reaches the catch below.
                    paramMap.put("amount", URLDecoder.decode(values[1], "UTF-8"));
                } else if (values[0].equalsIgnoreCase("cate_level1")) {
                    paramMap.put("level1", URLDecoder.decode(values[1], "UTF-8"));

                } else if (values[0].equalsIgnoreCase("cate_level2")) {
                    paramMap.put("level2", URLDecoder.decode(values[1], "UTF-8"));

                } else if (values[0].equalsIgnoreCase("name")) {
                    paramMap.put("name", URLDecoder.decode(values[1], "UTF-8"));
                }
            }

            // If AppPrefs.isEmpty reports any of the four values, the import stops with a toast
            // and a failure event before the database is touched.
            if (AppPrefs.isEmpty(paramMap.get("amount")) ||
                    AppPrefs.isEmpty(paramMap.get("name")) ||
                    AppPrefs.isEmpty(paramMap.get("level1")) ||
                    AppPrefs.isEmpty(paramMap.get("level2"))) {

                AppPrefs.showToast(context, "發生錯誤，無法解析資料");
                AnalyticsHelper.logEvent(context, "繳費中心-繳費失敗");
                return;
            }
            saveInvoiceRecord(context, paramMap);
            AnalyticsHelper.logEvent(context, "繳費中心-繳費成功");

        } catch (Exception e) {
            AppPrefs.showToast(context, context.getString(R.string.einvoice_parse_err));
            e.printStackTrace();
            AnalyticsHelper.logEvent(context, "繳費中心-繳費時發生錯誤");
        }
    }

    /**
     * Uses the first account and the first item returned by DBMethod, together with the kindId and
     * kindsId left by ensureKindRows just before.
     */
    public final void saveInvoiceRecord(Context context, HashMap<String, String> map) {

        ensureKindRows(context, map);
        DBMethod dbmethod = new DBMethod();
        List<DataAccount> dataaccountList = dbmethod.getAccounts(context);
        List<DataItem> dataItemList = dbmethod.getItems(context);
        DatabaseConfig db = new DatabaseConfig(context);
        //把汇入特殊分类记账
        db.insertRecord(map.get("amount"), DateUtil.formatNow(0),
                String.valueOf(kindId), String.valueOf(kindsId),
                String.valueOf(dataaccountList.get(0).ID),
                map.get("name"),
                String.valueOf(dataItemList.get(0).ID),
                DateUtil.formatNow(1),
                "",
                "",
                "",
                "",
                "0",
                "1",
                "",
                "",
                ""
        );
        //科目餘額-
        String accMoney = MoneyUtil.subtract(dataaccountList.get(0).Money, map.get("amount"));
        // The first account's balance is lowered by the paid amount, matching the expense inserted
        // above.
        db.updateColumn("acc_table",
                dataaccountList.get(0).ID,
                "accMoney",
                accMoney);
    }

    /**
     * Points kindId at the fixed parent category and kindsId at the child named by level2,
     * inserting either row only when its lookup finds none.
     */
    public final void ensureKindRows(Context context, HashMap<String, String> map) {

        DatabaseConfig dbconfig = new DatabaseConfig(context);
        SQLiteDatabase sqliteDB = dbconfig.getDatabase();
        Cursor cursor = sqliteDB.rawQuery(
                "SELECT _id FROM " + "kind_table" + " WHERE kindtext =? ",
                new String[]{"Money繳費"});
        if (cursor.getCount() == 0) {
            // After an insert, the new row's ID is read back as the largest _id in the table. It
            // therefore matches only when the inserted row received the highest ID.
            sqliteDB.execSQL("INSERT  INTO " + "kind_table" +
                            " (kindtext,rate,pic) VALUES (?,?,?)  ",
                    new String[]{"Money繳費", "1", "k113"});
            Cursor cursorKinds = sqliteDB.rawQuery(
                    "SELECT _id FROM " + "kind_table" + " order by _id desc",
                    null);
            cursorKinds.moveToFirst();
            kindId = cursorKinds.getInt(0);
            cursorKinds.close();
        } else {
            cursor.moveToFirst();
            kindId = cursor.getInt(0);
        }
        cursor.close();
        // The child lookup is scoped to kindId, so the same level2 text under another parent
        // category does not match.
        Cursor cursorKindsTb = sqliteDB.rawQuery(
                "SELECT _id FROM " + "kinds_table" + " WHERE kindstext=? and kindid=?",
                new String[]{map.get("level2"), String.valueOf(kindId)});

        if (cursorKindsTb.getCount() == 0) {
            sqliteDB.execSQL(
                    "INSERT  INTO " + "kinds_table" +
                            " (kindid,kindstext,rate,pic) VALUES (?,?,?,?)  ",
                    new String[]{String.valueOf(kindId), map.get("level2"), "1", "k113"});
            cursorKindsTb.close();
            cursorKindsTb = sqliteDB.rawQuery(
                    "SELECT _id FROM " + "kinds_table" + " order by _id desc",
                    null);
            cursorKindsTb.moveToFirst();
            kindsId = cursorKindsTb.getInt(0);
        } else {
            cursorKindsTb.moveToFirst();
            kindsId = cursorKindsTb.getInt(0);
        }

        cursorKindsTb.close();
        // Closes this database handle; saveInvoiceRecord then opens its own DatabaseConfig for the
        // insert.
        sqliteDB.close();
    }

}

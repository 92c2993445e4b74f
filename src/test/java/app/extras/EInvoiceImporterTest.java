/*
 * Feeds payment result URLs to EInvoiceImporter.importEInvoice and inspects the database directly.
 * A complete URL must add one rec_table row whose money and remark come from the Amount and name
 * parameters, with expense type 1. It must also lower the first account's balance by that amount.
 * A URL with an empty name must show the error toast instead.
 */
package app.extras;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.extras.db.DatabaseConfig;

/** A payment result URL of the in-app page becomes an expense record. */
@RunWith(RobolectricTestRunner.class)
public class EInvoiceImporterTest {
    private static final String PAGE = "https://www.portal.example/pay/result?";

    @Test
    public void paymentResultBecomesAnExpenseAndLowersTheBalance() {
        Context ctx = RuntimeEnvironment.getApplication();
        DatabaseConfig db = new DatabaseConfig(ctx);
        float before = balance(db);

        // The name is percent-encoded, and the row is looked up by its decoded text, so the
        // importer must decode the query.
        new EInvoiceImporter().importEInvoice(ctx, PAGE + "Amount=500&cate_level1=Bills&cate_level2=Water&name=Water%20bill");

        Cursor c = db.getDatabase().rawQuery("SELECT i_Money, i_remark, i_type FROM rec_table WHERE i_remark=?",
                new String[]{"Water bill"});
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("500", c.getString(0));
        // Type 1 marks the record as an expense, matching the balance drop checked below.
        assertEquals("1", c.getString(2));
        c.close();
        // The float column is compared with a small tolerance; for example, a balance of 1000
        // before the import must read 500 after it.
        assertEquals(before - 500, balance(db), 0.001);
    }

    @Test
    public void urlMissingAValueGivesTheErrorToast() {
        Context ctx = RuntimeEnvironment.getApplication();
        new EInvoiceImporter().importEInvoice(ctx, PAGE + "Amount=500&cate_level1=Bills&cate_level2=Water&name=");
        assertEquals("發生錯誤，無法解析資料", ShadowToast.getTextOfLatestToast());
    }

    private static float balance(DatabaseConfig db) {
        // Reads the first account by _id as a float.
        Cursor c = db.getDatabase().rawQuery("SELECT accMoney FROM acc_table ORDER BY _id", null);
        c.moveToFirst();
        float money = c.getFloat(0);
        c.close();
        return money;
    }
}

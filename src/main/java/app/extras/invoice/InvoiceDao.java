/*
 * isSaved opens the app database on each call and asks whether any record holds the invoice number
 * on any date; null or empty input returns false without a query. Unlike
 * DatabaseConfig.hasInvoice, it does not compare the date.
 */
package app.extras.invoice;

import android.content.Context;

import app.extras.db.DatabaseConfig;

/**
 * Looks up stored invoice numbers. Records keep their invoice as "number,randomCode"; a lookup
 * matches on the number part, so "number" and "number,code" find the same record.
 */
public class InvoiceDao {
    public static boolean isSaved(Context context, String invoice) {
        if (invoice == null || invoice.isEmpty()) {
            return false;
        }
        String number = invoice.split(",")[0];
        android.database.Cursor c = new DatabaseConfig(context).getDatabase().rawQuery(
                "SELECT _id FROM rec_table WHERE i_invoice=? OR i_invoice LIKE ?",
                new String[]{number, number + ",%"});
        boolean found = c.getCount() > 0;
        c.close();
        return found;
    }
}

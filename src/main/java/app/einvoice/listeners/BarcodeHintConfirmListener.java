/*
 * Confirm button of the mobile barcode hint dialog. It stores 1 under Pref_FirstMobileBarcodeHint
 * through AppPrefs and then closes the dialog.
 */
package app.einvoice.listeners;

import android.content.DialogInterface;

import app.util.AppPrefs;
import valneria.viewcontroller.einvoice.EInvoiceBarcodeActivity;

public class BarcodeHintConfirmListener implements DialogInterface.OnClickListener {

    public final EInvoiceBarcodeActivity activity;

    public BarcodeHintConfirmListener(EInvoiceBarcodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The flag is written before the dialog closes, using the activity as the preferences
        // context.
        AppPrefs.putInt(activity, "Pref_FirstMobileBarcodeHint", 1);
        dialog.dismiss();
    }
}

/*
 * Handles a pick in the barcode screen's date-range dialog. It closes the dialog, records the
 * chosen index on the activity and shows the matching label on the date button.
 */
package app.einvoice.listeners;

import android.content.DialogInterface;

import valneria.viewcontroller.einvoice.EInvoiceBarcodeActivity;

public class BarcodeDateChoiceListener implements DialogInterface.OnClickListener {

    public final EInvoiceBarcodeActivity activity;
    /**
     * Must match the dialog's items in the same order, because which indexes this array directly.
     */
    public final CharSequence[] choices;

    public BarcodeDateChoiceListener(EInvoiceBarcodeActivity activity, CharSequence[] choices) {
        this.activity = activity;
        this.choices = choices;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        activity.dateRangeIndex = which;

        activity.mBtnChoiceDate.setText(choices[which]);
    }
}

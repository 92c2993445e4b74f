/*
 * Routes debounced taps on the barcode screen's sync button into the activity, which handles this
 * and the screen's other buttons in one onViewClicked method.
 */
package app.einvoice.listeners;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import valneria.viewcontroller.einvoice.EInvoiceBarcodeActivity;
import valneria.viewcontroller.einvoice.EInvoiceBarcodeActivity_ViewBinding;

/**
 * Forwards a click on the barcode screen's btn_sync to the activity.
 */
public class BarcodeSyncClickListener extends DebouncingOnClickListener {

    /**
     * Final, so the target activity cannot be swapped after the listener is created.
     */
    public final EInvoiceBarcodeActivity_ViewBinding binding;
    public final EInvoiceBarcodeActivity activity;

    public BarcodeSyncClickListener(EInvoiceBarcodeActivity_ViewBinding binding, EInvoiceBarcodeActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        // One handler receives several views, so it must tell them apart by the view passed.
        activity.onViewClicked(view);
    }
}

/*
 * Delivers debounced taps on the bind screen's bind button to the activity's common click method.
 */
package app.einvoice.listeners;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import valneria.viewcontroller.einvoice.EInvoiceBindActivity;
import valneria.viewcontroller.einvoice.EInvoiceBindActivity_ViewBinding;

/**
 * Forwards a click on the bind screen's btn_bind to the activity.
 */
public class EInvoiceBindButtonClickListener extends DebouncingOnClickListener {

    public final EInvoiceBindActivity_ViewBinding binding;
    public final EInvoiceBindActivity activity;

    /**
     * Keeps the activity for forwarding, along with its view binding; neither can change later.
     */
    public EInvoiceBindButtonClickListener(EInvoiceBindActivity_ViewBinding binding, EInvoiceBindActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        // One handler receives several views, so it must tell them apart by the view passed.
        activity.onViewClicked(view);
    }
}

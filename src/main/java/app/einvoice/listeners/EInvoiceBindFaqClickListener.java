/*
 * Ties the bind screen's FAQ button to the activity through the debouncing base class, which calls
 * doClick for accepted taps.
 */
package app.einvoice.listeners;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import valneria.viewcontroller.einvoice.EInvoiceBindActivity;
import valneria.viewcontroller.einvoice.EInvoiceBindActivity_ViewBinding;

/** Forwards clicks on btn_faq to EInvoiceBindActivity.onViewClicked. */
public class EInvoiceBindFaqClickListener extends DebouncingOnClickListener {
  public final EInvoiceBindActivity_ViewBinding binding;
  public final EInvoiceBindActivity activity;

  /**
   * Both references are final and set only here, so every accepted click reaches this activity.
   */
  public EInvoiceBindFaqClickListener(EInvoiceBindActivity_ViewBinding binding,
                                    EInvoiceBindActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  /**
   * Called only for clicks the DebouncingOnClickListener base lets through. The view is handed on
   * exactly as received.
   */
  @Override
  public void doClick(View view) {
    activity.onViewClicked(view);
  }
}

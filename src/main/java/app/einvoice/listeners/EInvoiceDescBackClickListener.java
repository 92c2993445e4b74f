/*
 * Connects the description screen's back button to the activity through the debouncing base class.
 */
package app.einvoice.listeners;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import valneria.viewcontroller.einvoice.EInvoiceDescActivity;
import valneria.viewcontroller.einvoice.EInvoiceDescActivity_ViewBinding;

/** Forwards clicks on btn_back to EInvoiceDescActivity.onViewClicked. */
public class EInvoiceDescBackClickListener extends DebouncingOnClickListener {
  /**
   * The binding is kept alongside the activity for the listener's whole lifetime.
   */
  public final EInvoiceDescActivity_ViewBinding binding;
  public final EInvoiceDescActivity activity;

  /**
   * Stores the activity that receives the clicks; both fields are final.
   */
  public EInvoiceDescBackClickListener(EInvoiceDescActivity_ViewBinding binding,
                                    EInvoiceDescActivity activity) {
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

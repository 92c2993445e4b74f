/*
 * Sends debounced back-button clicks on the e-invoice navigation screen to onViewClicked. The
 * bind, FAQ and register listeners call the same handler, so the activity must branch on the view
 * it is given.
 */
package app.einvoice.listeners;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import valneria.viewcontroller.einvoice.EInvoiceNavigationActivity;
import valneria.viewcontroller.einvoice.EInvoiceNavigationActivity_ViewBinding;

/** Forwards clicks on btn_back to EInvoiceNavigationActivity.onViewClicked. */
public class EInvoiceNavBackClickListener extends DebouncingOnClickListener {
  /**
   * Kept with the activity for the listener's lifetime; doClick never reads it.
   */
  public final EInvoiceNavigationActivity_ViewBinding binding;
  public final EInvoiceNavigationActivity activity;

  public EInvoiceNavBackClickListener(EInvoiceNavigationActivity_ViewBinding binding,
                                   EInvoiceNavigationActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  /**
   * Called only for clicks the DebouncingOnClickListener base lets through. The view is handed on
   * exactly as received, with no checks.
   */
  @Override
  public void doClick(View view) {
    activity.onViewClicked(view);
  }
}

/*
 * Routes the bind button's debounced clicks to EInvoiceNavigationActivity.onViewClicked. The
 * DebouncingOnClickListener base decides which taps reach doClick, so this class adds no filtering
 * of its own.
 */
package app.einvoice.listeners;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import valneria.viewcontroller.einvoice.EInvoiceNavigationActivity;
import valneria.viewcontroller.einvoice.EInvoiceNavigationActivity_ViewBinding;

/** Forwards clicks on btn_bind to EInvoiceNavigationActivity.onViewClicked. */
public class EInvoiceNavBindClickListener extends DebouncingOnClickListener {
  public final EInvoiceNavigationActivity_ViewBinding binding;
  public final EInvoiceNavigationActivity activity;

  /**
   * Both references are final and set once here; only activity is used when a click arrives.
   */
  public EInvoiceNavBindClickListener(EInvoiceNavigationActivity_ViewBinding binding,
                                        EInvoiceNavigationActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  /**
   * Runs only for clicks the debouncing base class accepts. The received view goes straight to
   * onViewClicked without any change.
   */
  @Override
  public void doClick(View view) {
    activity.onViewClicked(view);
  }
}

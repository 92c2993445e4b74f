/*
 * Routes taps on the description screen's third FAQ text to the activity's common click method
 * through the debouncing base class.
 */
package app.einvoice.listeners;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import valneria.viewcontroller.einvoice.EInvoiceDescActivity;
import valneria.viewcontroller.einvoice.EInvoiceDescActivity_ViewBinding;

/** Forwards clicks on text_faq_3 to EInvoiceDescActivity.onViewClicked. */
public class EInvoiceDescFaq3ClickListener extends DebouncingOnClickListener {
  public final EInvoiceDescActivity_ViewBinding binding;
  public final EInvoiceDescActivity activity;

  /**
   * Both references are final and assigned only here, so the listener always calls the same
   * activity.
   */
  public EInvoiceDescFaq3ClickListener(EInvoiceDescActivity_ViewBinding binding,
                                          EInvoiceDescActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  /**
   * Runs only for clicks the debouncing base class accepts. The received view goes to
   * onViewClicked without any change.
   */
  @Override
  public void doClick(View view) {
    activity.onViewClicked(view);
  }
}

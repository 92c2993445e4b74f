/*
 * Wiring for the bind screen's register text, handled by the same activity method as the screen's
 * other clickable views.
 */
package app.einvoice.listeners;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import valneria.viewcontroller.einvoice.EInvoiceBindActivity;
import valneria.viewcontroller.einvoice.EInvoiceBindActivity_ViewBinding;

/**
 * Forwards each click on text_register that passes the debounce in DebouncingOnClickListener to
 * EInvoiceBindActivity.onViewClicked, passing the view unchanged.
 */
public class EInvoiceBindRegisterClickListener extends DebouncingOnClickListener {
  public final EInvoiceBindActivity_ViewBinding binding;
  public final EInvoiceBindActivity activity;

  public EInvoiceBindRegisterClickListener(EInvoiceBindActivity_ViewBinding binding,
                                   EInvoiceBindActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  /**
   * The activity tells this view apart from its other clickable views by the view it receives.
   */
  @Override
  public void doClick(View view) {
    activity.onViewClicked(view);
  }
}

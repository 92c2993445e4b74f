/*
 * One of four listeners that feed the navigation activity's single onViewClicked handler, each for
 * a different button; this one carries the register button's clicks.
 */
package app.einvoice.listeners;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import valneria.viewcontroller.einvoice.EInvoiceNavigationActivity;
import valneria.viewcontroller.einvoice.EInvoiceNavigationActivity_ViewBinding;

/**
 * Forwards each click on btn_register that passes the debounce in DebouncingOnClickListener to
 * EInvoiceNavigationActivity.onViewClicked, passing the view unchanged.
 */
public class EInvoiceNavRegisterClickListener extends DebouncingOnClickListener {
  public final EInvoiceNavigationActivity_ViewBinding binding;
  public final EInvoiceNavigationActivity activity;

  public EInvoiceNavRegisterClickListener(EInvoiceNavigationActivity_ViewBinding binding,
                                  EInvoiceNavigationActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  /**
   * The base class calls this from its own onClick, and the view lets the shared handler tell
   * register from the other navigation buttons.
   */
  @Override
  public void doClick(View view) {
    activity.onViewClicked(view);
  }
}

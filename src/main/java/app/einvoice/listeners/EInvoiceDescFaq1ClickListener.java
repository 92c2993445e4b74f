/*
 * Routes accepted taps on the description screen's first FAQ text to the activity's shared click
 * handler.
 */
package app.einvoice.listeners;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import valneria.viewcontroller.einvoice.EInvoiceDescActivity;
import valneria.viewcontroller.einvoice.EInvoiceDescActivity_ViewBinding;

/**
 * Forwards each click on text_faq_1 that passes the debounce in DebouncingOnClickListener to
 * EInvoiceDescActivity.onViewClicked, passing the view unchanged.
 */
public class EInvoiceDescFaq1ClickListener extends DebouncingOnClickListener {
  public final EInvoiceDescActivity_ViewBinding binding;
  public final EInvoiceDescActivity activity;

  public EInvoiceDescFaq1ClickListener(EInvoiceDescActivity_ViewBinding binding,
                                   EInvoiceDescActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  /**
   * One handler serves all the screen's clickable views, so it branches on the view it is given.
   */
  @Override
  public void doClick(View view) {
    activity.onViewClicked(view);
  }
}

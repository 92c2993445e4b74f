/*
 * Connects EInvoiceDescActivity's back button and its four FAQ questions to one listener each,
 * built from this binding and the activity. No view fields are bound, so unbind only drops the
 * target and detaches the listeners.
 */
package valneria.viewcontroller.einvoice;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lib.valneria.R;

import app.einvoice.listeners.EInvoiceDescBackClickListener;
import app.einvoice.listeners.EInvoiceDescFaq1ClickListener;
import app.einvoice.listeners.EInvoiceDescFaq4ClickListener;
import app.einvoice.listeners.EInvoiceDescFaq3ClickListener;
import app.einvoice.listeners.EInvoiceDescFaq2ClickListener;

public class EInvoiceDescActivity_ViewBinding implements Unbinder {
  public EInvoiceDescActivity target;
  public View[] clickViews;

  public EInvoiceDescActivity_ViewBinding(final EInvoiceDescActivity target, View source) {
    this.target = target;
    // Entry n of ids receives the listener attached to clickViews[n] below, so btn_back must stay
    // first and the FAQ ids must follow in order 1 to 4.
    int[] ids = {R.id.btn_back, R.id.text_faq_1, R.id.text_faq_2, R.id.text_faq_3, R.id.text_faq_4};
    clickViews = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      // findRequiredView throws when an id is absent from the layout, so a missing question view
      // fails at bind time rather than on a click.
      clickViews[i] = Utils.findRequiredView(source, ids[i], "method 'onViewClicked'");
    }
    clickViews[0].setOnClickListener(new EInvoiceDescBackClickListener(this, target));
    clickViews[1].setOnClickListener(new EInvoiceDescFaq1ClickListener(this, target));
    clickViews[2].setOnClickListener(new EInvoiceDescFaq2ClickListener(this, target));
    clickViews[3].setOnClickListener(new EInvoiceDescFaq3ClickListener(this, target));
    clickViews[4].setOnClickListener(new EInvoiceDescFaq4ClickListener(this, target));
  }

  @Override
  public void unbind() {
    // A second call finds target already null and throws, so each binding can be unbound at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}

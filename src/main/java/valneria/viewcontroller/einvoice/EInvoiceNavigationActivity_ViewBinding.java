/*
 * Attaches one listener each, built from this binding and the activity, to
 * EInvoiceNavigationActivity's back, register, bind and FAQ views. It binds no fields, so unbind
 * only detaches listeners.
 */
package valneria.viewcontroller.einvoice;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lib.valneria.R;

import app.einvoice.listeners.EInvoiceNavBackClickListener;
import app.einvoice.listeners.EInvoiceNavRegisterClickListener;
import app.einvoice.listeners.EInvoiceNavFaqClickListener;
import app.einvoice.listeners.EInvoiceNavBindClickListener;

public class EInvoiceNavigationActivity_ViewBinding implements Unbinder {
  public EInvoiceNavigationActivity target;
  public View[] clickViews;

  public EInvoiceNavigationActivity_ViewBinding(final EInvoiceNavigationActivity target, View source) {
    this.target = target;
    // The listeners below are attached by position, so this order must match them: back, register,
    // bind, FAQ.
    int[] ids = {R.id.btn_back, R.id.btn_register, R.id.btn_bind, R.id.btn_faq};
    clickViews = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      // Throws when an id is missing from the layout, naming onViewClicked in its message.
      clickViews[i] = Utils.findRequiredView(source, ids[i], "method 'onViewClicked'");
    }
    clickViews[0].setOnClickListener(new EInvoiceNavBackClickListener(this, target));
    clickViews[1].setOnClickListener(new EInvoiceNavRegisterClickListener(this, target));
    clickViews[2].setOnClickListener(new EInvoiceNavBindClickListener(this, target));
    clickViews[3].setOnClickListener(new EInvoiceNavFaqClickListener(this, target));
  }

  @Override
  public void unbind() {
    // Throws on a second call; otherwise it drops the target and clears every listener so the
    // views stop holding them.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}

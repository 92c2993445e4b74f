/*
 * Binds EInvoiceBindActivity's barcode and verify-code fields and gives its back, bind, FAQ and
 * register views one listener each, built from this binding and the activity. All lookups happen
 * in the constructor, so a view missing from the layout fails when the activity binds. unbind is
 * the one-time reverse.
 */
package valneria.viewcontroller.einvoice;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lib.valneria.R;

import app.einvoice.listeners.EInvoiceBindBackClickListener;
import app.einvoice.listeners.EInvoiceBindButtonClickListener;
import app.einvoice.listeners.EInvoiceBindFaqClickListener;
import app.einvoice.listeners.EInvoiceBindRegisterClickListener;

public class EInvoiceBindActivity_ViewBinding implements Unbinder {
  public EInvoiceBindActivity target;
  public View[] clickViews;

  public EInvoiceBindActivity_ViewBinding(final EInvoiceBindActivity target, View source) {
    this.target = target;
    target.mEditBarcode = Utils.findRequiredViewAsType(source, R.id.edit_barcode, "field 'mEditBarcode'", EditText.class);
    target.mEditVerifyCode = Utils.findRequiredViewAsType(source, R.id.edit_verify_code, "field 'mEditVerifyCode'", EditText.class);
    // Order matters: the listeners below are attached by index, so btn_back must stay at 0,
    // btn_bind at 1, btn_faq at 2 and text_register at 3.
    int[] ids = {R.id.btn_back, R.id.btn_bind, R.id.btn_faq, R.id.text_register};
    clickViews = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      clickViews[i] = Utils.findRequiredView(source, ids[i], "method 'onViewClicked'");
    }
    clickViews[0].setOnClickListener(new EInvoiceBindBackClickListener(this, target));
    clickViews[1].setOnClickListener(new EInvoiceBindButtonClickListener(this, target));
    clickViews[2].setOnClickListener(new EInvoiceBindFaqClickListener(this, target));
    clickViews[3].setOnClickListener(new EInvoiceBindRegisterClickListener(this, target));
  }

  @Override
  public void unbind() {
    // The local copy keeps the activity reachable for clearing its fields after the field is
    // nulled, and the nulled field is what makes a second unbind throw.
    EInvoiceBindActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mEditBarcode = null;
    target.mEditVerifyCode = null;
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}

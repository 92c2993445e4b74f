package valneria.viewcontroller.einvoice;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.lib.valneria.R;

public class EInvoiceRegisterActivity_ViewBinding implements Unbinder {
  public EInvoiceRegisterActivity target;

  public EInvoiceRegisterActivity_ViewBinding(EInvoiceRegisterActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or has another type, so the layout
    // must contain all three.
    target.rl_captcha = Utils.findRequiredViewAsType(source, R.id.rl_captcha, "field 'rl_captcha'", RelativeLayout.class);
    target.edit_captcha = Utils.findRequiredViewAsType(source, R.id.edit_captcha, "field 'edit_captcha'", EditText.class);
    target.img_captcha = Utils.findRequiredViewAsType(source, R.id.img_captcha, "field 'img_captcha'", ImageView.class);
  }

  @Override
  public void unbind() {
    EInvoiceRegisterActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped first, then its bound fields are nulled.
    this.target = null;

    target.rl_captcha = null;
    target.edit_captcha = null;
    target.img_captcha = null;
  }
}

/*
 * Fills EInvoiceRegisterActivity's three captcha views from the inflated layout and clears them
 * again on unbind; ButterKnife.bind in the activity finds and builds this class.
 */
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

    // findRequiredViewAsType throws if the id is missing or the view has another type, so a wrong
    // layout fails in onCreate; the quoted string names the field in that error.
    target.rlCaptcha = Utils.findRequiredViewAsType(source, R.id.rl_captcha, "field 'rlCaptcha'", RelativeLayout.class);
    target.editCaptcha = Utils.findRequiredViewAsType(source, R.id.edit_captcha, "field 'editCaptcha'", EditText.class);
    target.imgCaptcha = Utils.findRequiredViewAsType(source, R.id.img_captcha, "field 'imgCaptcha'", ImageView.class);
  }

  @Override
  public void unbind() {
    EInvoiceRegisterActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlCaptcha = null;
    target.editCaptcha = null;
    target.imgCaptcha = null;
  }
}

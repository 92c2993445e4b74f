/*
 * Binds EInvoiceBarcodeActivity's layout. The constructor assigns nine view fields on the target
 * and finds seven clickable views. Each clickable view gets its own listener class built with this
 * binding and the target. Every lookup is required, so a layout lacking one of these ids fails at
 * bind time. unbind works once: it drops the target reference first, then nulls the fields and
 * detaches every listener, so a second call throws IllegalStateException.
 */
package valneria.viewcontroller.einvoice;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lib.valneria.R;

import app.einvoice.listeners.BarcodeTeachWidgetClickListener;
import app.einvoice.listeners.BarcodeTeachAssignClickListener;
import app.einvoice.listeners.BarcodeBackClickListener;
import app.einvoice.listeners.BarcodeUnbindClickListener;
import app.einvoice.listeners.BarcodeFaqClickListener;
import app.einvoice.listeners.BarcodeSyncClickListener;
import app.einvoice.listeners.BarcodeChoiceDateClickListener;

public class EInvoiceBarcodeActivity_ViewBinding implements Unbinder {
  public EInvoiceBarcodeActivity target;
  /**
   * Kept so unbind can detach the listeners; its order follows the ids array below.
   */
  public View[] clickViews;

  public EInvoiceBarcodeActivity_ViewBinding(final EInvoiceBarcodeActivity target, View source) {
    this.target = target;
    target.mImgBarcode = Utils.findRequiredViewAsType(source, R.id.img_barcode, "field 'mImgBarcode'", ImageView.class);
    target.mTextBarcode = Utils.findRequiredViewAsType(source, R.id.text_barcode, "field 'mTextBarcode'", TextView.class);
    target.mTextSyncTime = Utils.findRequiredViewAsType(source, R.id.text_sync_time, "field 'mTextSyncTime'", TextView.class);
    target.mTextTeachWidget = Utils.findRequiredViewAsType(source, R.id.text_teach_widget, "field 'mTextTeachWidget'", TextView.class);
    target.mTextTeachAssign = Utils.findRequiredViewAsType(source, R.id.text_teach_assign, "field 'mTextTeachAssign'", TextView.class);
    target.mTextUnbind = Utils.findRequiredViewAsType(source, R.id.text_unbind, "field 'mTextUnbind'", TextView.class);
    target.mSwitchBrightness = Utils.findRequiredViewAsType(source, R.id.switch_brightness, "field 'mSwitchBrightness'", SwitchCompat.class);
    target.mSwitchAutosync = Utils.findRequiredViewAsType(source, R.id.switch_autosync, "field 'mSwitchAutosync'", SwitchCompat.class);
    target.mBtnChoiceDate = Utils.findRequiredViewAsType(source, R.id.btn_choice_date, "field 'mBtnChoiceDate'", Button.class);
    // The position in this array fixes each view's listener below: 0 teach widget, 1 teach assign,
    // 2 back, 3 unbind, 4 FAQ, 5 sync, 6 choice date. Reordering it without the assignments swaps
    // the handlers. Four of these ids are also bound as fields above.
    int[] ids = {R.id.text_teach_widget, R.id.text_teach_assign, R.id.btn_back, R.id.text_unbind,
        R.id.btn_faq, R.id.btn_sync, R.id.btn_choice_date};
    clickViews = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      clickViews[i] = Utils.findRequiredView(source, ids[i], "method 'onViewClicked'");
    }
    clickViews[0].setOnClickListener(new BarcodeTeachWidgetClickListener(this, target));
    clickViews[1].setOnClickListener(new BarcodeTeachAssignClickListener(this, target));
    clickViews[2].setOnClickListener(new BarcodeBackClickListener(this, target));
    clickViews[3].setOnClickListener(new BarcodeUnbindClickListener(this, target));
    clickViews[4].setOnClickListener(new BarcodeFaqClickListener(this, target));
    clickViews[5].setOnClickListener(new BarcodeSyncClickListener(this, target));
    clickViews[6].setOnClickListener(new BarcodeChoiceDateClickListener(this, target));
  }

  @Override
  public void unbind() {
    // Taken into a local so the field can be cleared before the rest of the work, making a
    // repeated call fail at the check.
    EInvoiceBarcodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mImgBarcode = null;
    target.mTextBarcode = null;
    target.mTextSyncTime = null;
    target.mTextTeachWidget = null;
    target.mTextTeachAssign = null;
    target.mTextUnbind = null;
    target.mSwitchBrightness = null;
    target.mSwitchAutosync = null;
    target.mBtnChoiceDate = null;
    // clickViews is still set here; the array is dropped only after every listener has been
    // removed.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}

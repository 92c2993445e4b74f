/*
 * Wires TeachAssignActivity's two message TextViews and its back button from the layout, and
 * undoes both on unbind. The back button's listener receives both this binding and the activity.
 */
package valneria.viewcontroller.einvoice;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.lib.valneria.R;

import app.einvoice.listeners.TeachAssignBackClickListener;

public class TeachAssignActivity_ViewBinding implements Unbinder {
  public TeachAssignActivity target;

  /**
   * Kept so that unbind can detach the click listener.
   */
  public View viewBtnBack;

  public TeachAssignActivity_ViewBinding(final TeachAssignActivity target, View source) {
    this.target = target;

    View view;
    target.mTextMessage1 = Utils.findRequiredViewAsType(source, R.id.text_message1, "field 'mTextMessage1'", TextView.class);
    target.mTextMessage2 = Utils.findRequiredViewAsType(source, R.id.text_message2, "field 'mTextMessage2'", TextView.class);
    // The string only names the target in the error thrown when btn_back is missing.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    viewBtnBack = view;
    view.setOnClickListener(new TeachAssignBackClickListener(this, target));
  }

  @Override
  public void unbind() {
    TeachAssignActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextMessage1 = null;
    target.mTextMessage2 = null;

    // Removing the listener drops the button's references to this binding and the activity.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}

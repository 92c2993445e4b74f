/*
 * Attaches TeachWidgetActivity's back button listener and removes it on unbind.
 */
package valneria.viewcontroller.einvoice;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.lib.valneria.R;

import app.einvoice.listeners.TeachWidgetBackClickListener;

public class TeachWidgetActivity_ViewBinding implements Unbinder {
  public TeachWidgetActivity target;

  /**
   * Held so that unbind can clear the listener.
   */
  public View viewBtnBack;

  public TeachWidgetActivity_ViewBinding(final TeachWidgetActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    viewBtnBack = view;
    view.setOnClickListener(new TeachWidgetBackClickListener(this, target));
  }

  @Override
  public void unbind() {
    // Unlike the other bindings, this one tests and clears the field itself, with the same result:
    // a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Detaching drops the button's hold on the listener and, through it, on the binding and the
    // activity.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}

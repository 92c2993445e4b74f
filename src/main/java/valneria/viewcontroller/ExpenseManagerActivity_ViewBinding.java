/*
 * Binds ExpenseManagerActivity's title and its back, delete and template buttons, and attaches a
 * dedicated click listener to each button. The binding keeps the button views so unbind() can
 * detach their listeners and clear the activity's fields. unbind() must be called at most once.
 */
package valneria.viewcontroller;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lib.valneria.R;

import app.listener.ExpenseManagerBackClickListener;
import app.listener.ExpenseManagerDeleteClickListener;
import app.listener.ExpenseManagerTemplateClickListener;

/** Wires the expense manager's views and its three buttons into ExpenseManagerActivity. */
public class ExpenseManagerActivity_ViewBinding implements Unbinder {
    public ExpenseManagerActivity target;

    public View backButton;

    public View deleteButton;

    public View templetButton;

    /**
     * Binds against the window's decor view, so the activity's content view must already be set.
     */
    public ExpenseManagerActivity_ViewBinding(ExpenseManagerActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ExpenseManagerActivity_ViewBinding(final ExpenseManagerActivity target, View source) {
        this.target = target;

        View view;
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);

        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
        backButton = view;
        // Each listener receives both this binding and the target activity.
        view.setOnClickListener(new ExpenseManagerBackClickListener(this, target));

        // The delete and template buttons are both stored in the activity's field and given a
        // listener; the back button only gets a listener.
        view = Utils.findRequiredView(source, R.id.btn_delete, "field 'mBtnDelete' and method 'onViewClicked'");
        target.mBtnDelete = Utils.castView(view, R.id.btn_delete, "field 'mBtnDelete'", Button.class);
        deleteButton = view;
        view.setOnClickListener(new ExpenseManagerDeleteClickListener(this, target));

        view = Utils.findRequiredView(source, R.id.btn_templet, "field 'mBtnTemplet' and method 'onViewClicked'");
        target.mBtnTemplet = Utils.castView(view, R.id.btn_templet, "field 'mBtnTemplet'", Button.class);
        templetButton = view;
        view.setOnClickListener(new ExpenseManagerTemplateClickListener(this, target));
    }

    @Override
    public void unbind() {
        ExpenseManagerActivity target = this.target;
        // A second unbind fails here, because target is cleared on the first call.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the views are released, so a repeated call fails at the null
        // check above instead of partway through.
        this.target = null;

        target.mTitle = null;
        target.mBtnDelete = null;
        target.mBtnTemplet = null;

        backButton.setOnClickListener(null);
        backButton = null;
        deleteButton.setOnClickListener(null);
        deleteButton = null;
        templetButton.setOnClickListener(null);
        templetButton = null;
    }
}
